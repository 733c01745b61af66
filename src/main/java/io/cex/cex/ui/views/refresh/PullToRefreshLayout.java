/*
 * Lets a user drag a single content view down to reveal a header, and runs a refresh when it is
 * released far enough. onInterceptTouchEvent and onTouchEvent turn downward drags into pullTo
 * calls. release then either starts a refresh and notifies the listener, or slides back. Offsets
 * are applied only as translations, and every change of phase goes through setState, which hands
 * the new and previous State to the header. A caller must end each refresh with refreshComplete,
 * because no new pull can start until the state is back to NORMAL.
 */
package io.cex.cex.ui.views.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Layout whose single content view can be pulled down to refresh; a custom header above it
 * follows the pull and is told of every state change.
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface CustomSwipeRefreshHeadLayout {
        void onStateChange(State currentState, State prevState);
    }

    /**
     * Immutable snapshot. setState builds a new one on each change so the header can compare it
     * with the previous one.
     */
    public static class State {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_REFRESHING = 2;
        public static final int STATE_COMPLETE = 3;

        private final int refreshState;
        private final float percent;

        State(int refreshState, float percent) {
            this.refreshState = refreshState;
            this.percent = percent;
        }

        public int getRefreshState() {
            return refreshState;
        }

        /**
         * How far the header has been pulled out, from 0 to 1.
         */
        public float getPercent() {
            return percent;
        }
    }

    /**
     * The offset moves at half the finger's speed: a 200 px drag gives a 100 px offset.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of every slide run by animateOffsetTo.
     */
    private static final long RETURN_DURATION = 300;

    private final int touchSlop;
    private View header;
    private OnRefreshListener listener;
    private State state = new State(State.STATE_NORMAL, 0f);
    /**
     * Current vertical shift of the content in px, never below 0. The header sits at this value
     * minus its own height.
     */
    private int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCustomHeadview(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        // Index 0 keeps the header first, so content() skips it and returns the other child, and
        // the content is drawn over the header.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a running refresh and slides the header away; does nothing when no refresh runs.
     */
    public void refreshComplete() {
        if (state.getRefreshState() != State.STATE_REFRESHING) {
            return;
        }
        // COMPLETE is reported first, with percent 1, so the header can stop its animation. NORMAL
        // with 0 follows only when the slide back ends without being cancelled.
        setState(State.STATE_COMPLETE, 1f);
        animateOffsetTo(0, () -> setState(State.STATE_NORMAL, 0f));
    }

    /**
     * Returns the first child that is not the header, or null when there is none. Measure, layout
     * and touch handling all work on this one child.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = content();
        if (content != null) {
            // Content fills the inner area exactly. The header gets the full width and at most
            // that height, so a wrap-content header decides its own height, which headerHeight
            // then reads.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
        }
        // Both children are laid out at the top and the offset is only a translation, so each
        // relayout must reapply it or the drag position would be lost.
        applyOffset();
    }

    /**
     * Example: with a 120 px header, offset 60 moves the content down 60 and the header to -60, so
     * the header's bottom edge touches the content's top. At offset 0 the header lies entirely
     * above the top edge.
     */
    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(offset - headerHeight());
        }
    }

    /**
     * A pull starts only when all of these hold: the view is enabled, both children exist, the
     * state is NORMAL, no slide is animating, and the content is already scrolled to its top.
     */
    private boolean canPull() {
        View content = content();
        return isEnabled() && header != null && content != null
                && state.getRefreshState() == State.STATE_NORMAL
                && (animator == null || !animator.isRunning())
                && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop is taken over. Upward moves, and moves
                // while the content can still scroll up, stay with the child.
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true once dragging sends the rest of the gesture to onTouchEvent. That method
        // then sees no ACTION_DOWN and uses the downY recorded here.
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Claims the gesture only when a pull could start; this path runs when no child
                // took the down event.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (ev.getY() - downY > touchSlop && canPull()) {
                        dragging = true;
                    } else {
                        // Keeps receiving moves until the slop is passed.
                        return true;
                    }
                }
                // The offset counts from the down point, so it jumps to about half the slop on the
                // first dragging move. Moving back above the start point clamps the offset to 0.
                pullTo(Math.max(0, (int) ((ev.getY() - downY) * DRAG_RATE)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a drag leaves the offset and state as they are.
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void pullTo(int newOffset) {
        offset = newOffset;
        applyOffset();
        int height = headerHeight();
        // Example: height 120 and offset 90 give percent 0.75 and NORMAL; offset 130 gives percent
        // 1 and READY. A header of height 0 always reports 1 and READY. The state is reported on
        // every move, even when it has not changed.
        float percent = height == 0 ? 1f : Math.min(1f, offset / (float) height);
        setState(offset >= height ? State.STATE_READY : State.STATE_NORMAL, percent);
    }

    private void release() {
        // Past the header height, the header is held fully open and the listener is called at
        // once, while the slide is still running. Below it, the view slides back and only then
        // returns to NORMAL.
        if (state.getRefreshState() == State.STATE_READY) {
            setState(State.STATE_REFRESHING, 1f);
            animateOffsetTo(headerHeight(), null);
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            animateOffsetTo(0, () -> setState(State.STATE_NORMAL, 0f));
        }
    }

    /**
     * Each call cancels any running slide and starts from the current offset, so a new slide can
     * begin where another one stopped mid-way.
     */
    private void animateOffsetTo(int target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(RETURN_DURATION);
        animator.addUpdateListener(animation -> {
            offset = (int) animation.getAnimatedValue();
            applyOffset();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel too. This flag skips the end
            // action of a cancelled slide, so a replaced animation cannot set a stale state.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setState(int refreshState, float percent) {
        State prev = state;
        state = new State(refreshState, percent);
        // Headers that do not implement CustomSwipeRefreshHeadLayout still move but get no state
        // reports.
        if (header instanceof CustomSwipeRefreshHeadLayout) {
            ((CustomSwipeRefreshHeadLayout) header).onStateChange(state, prev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the slide so it no longer changes the offset after detach; as with any cancel, its
        // end action is skipped.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
