/*
 * Draws a fixed-size refresh indicator from two rasterized vector bitmaps and one horizontal line.
 * setDrawStateProgress drives the pull stage: it fades in the middle and outer bitmaps past their
 * thresholds and grows the line out from the center. startAnimation begins a repeating 1250 ms
 * cycle timed by the wall clock, in which onDraw erases sweeping pie wedges from each bitmap layer
 * and moves the line ends. onDraw keeps scheduling itself while animating and, after
 * stopAnimation, until the current cycle ends; then it clears the start time and calls onStop. The
 * start time and the animating flag survive instance state save and restore.
 */
package io.cex.cex.ui.views.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import io.cex.cex.R;

/**
 * Simple animation view
 *
 * @see PullToRefreshLayout
 */
public class PullToRefreshAnimationView extends View {
    public interface AnimationListener { void onStop(); }


    private static final String STATE_TIME_ELAPSED = "STATE_TIME_ELAPSED";
    private static final String STATE_ANIM = "STATE_ANIM";


    /**
     * Sizes in dp, converted in init. onSizeChanged passes these sizes to super whatever size the
     * layout gives.
     */
    private static final int WIDTH = 58; // dp
    private static final int HEIGHT = 36; // dp
    private static final int LINE_WIDTH = 4; //dp
    /**
     * Values of drawProgress above which the middle and outer bitmaps start to fade in. The outer
     * one starts later.
     */
    private static final float MIDDLE_PROGRESS_MIN = 0.1f;
    private static final float OUTER_PROGRESS_MIN = 0.3f;


    private int widgetWidth;
    private int widgetHeight;
    private float density;
    private float scaledDensity;
    private int lineWidth;
    /**
     * Set in init to 4.5 line widths. At density 2 that gives lineWidth 8, line45 36, widgetWidth
     * 116 and halfInner 58 − 36 = 22.
     */
    private float line45;
    private float halfInner;
    private Paint bitmapOuterAlphaPaint;
    private Paint bitmapMiddleAlphaPaint;
    private Bitmap outerBmp;
    private Bitmap middleBmp;
    private RectF bitmapContainer;
    private Paint innerLinePaint;
    /**
     * Holds x0, y0, x1, y1 for a single segment. Only the two x values change after init.
     */
    private float[] innerLine;

    protected final int lineColor = 0xff21bbc4;

    private float drawProgress;
    private float middleAlphaProgress;
    private float outerAlphaProgress;

    private RectF clipArc;
    private Paint clipArcPaint;
    private float outerClipArcStartAngle;
    private static final float OUTER_CLIP_START_ANIM_ANGLE = 360f;
    private static final float SWAP_CLIP_START_ANIM_ANGLE = -180f;
    private float outerClipArcAngle;

    private static final float SWAP2_CLIP_START_ANIM_ANGLE = 540f;
    private float middleClipArcStartAngle;

    private static final int CYCLE_ANIM_DURATION = 1250; //millis
    /**
     * Null while no cycle is running. Stored in absolute milliseconds so that phase is computed
     * from elapsed wall time, not from a frame count.
     */
    private Long bigBangTime = null; // "Big Bang" - when anim started (absolute milliseconds)
    private float oneCycleProgress;
    private long timeElapsed;

    private boolean isAnimating;
    private AnimationListener animationListener;


    /*
        Constructors
    */

    //in java creation
    public PullToRefreshAnimationView(Context context) {
        super(context);
        init(context);
    }

    //in xml creation
    public PullToRefreshAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //in xml with value in style creation
    public PullToRefreshAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //in xml with value in style creation, style resource is ignored
    public PullToRefreshAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this without the AttributeSet, so XML attributes do not change the
     * drawing.
     */
    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        //noinspection SuspiciousNameCombination
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        widgetWidth = (int) (density * WIDTH);
        widgetHeight = (int) (density * HEIGHT);
        lineWidth = (int) (density * LINE_WIDTH);
        line45 = lineWidth * 4.5f;
        // widgetWidth / 2 is integer division before the float subtraction, for example 116 / 2 =
        // 58.
        halfInner = widgetWidth / 2 - line45 ;
        int padding = 5;
        // Used to make the erase oval 5 dp larger than the bitmap rectangle on every side.
        int clipPadding = (int) (padding * density);



        // bitmaps
        bitmapContainer = new RectF(0, 0, widgetWidth, widgetHeight);
        outerBmp = getBitmapFromVectorDrawable(context, R.drawable.img_pull_to_refresh_outer);
        middleBmp = getBitmapFromVectorDrawable(context, R.drawable.img_pull_to_refresh_middle);
        innerLine = new float[]{ /// no need to use lineWidth/2 because of lineCap
                line45,                     line45,
                widgetWidth - line45,       line45,
        };

        innerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerLinePaint.setStyle(Paint.Style.STROKE);
        innerLinePaint.setStrokeWidth(lineWidth);
        innerLinePaint.setAntiAlias(true);
        innerLinePaint.setStrokeCap(Paint.Cap.ROUND);
        innerLinePaint.setColor(lineColor);

        clipArc = new RectF(
                -clipPadding,
                -clipPadding,
                widgetWidth + clipPadding,
                widgetHeight + clipPadding
        );
        clipArcPaint = new Paint();
        // CLEAR mode makes drawArc clear pixels to transparent inside the current layer instead of
        // painting color.
        clipArcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        drawProgress = 0;
        bitmapMiddleAlphaPaint = new Paint();
        bitmapOuterAlphaPaint = new Paint();
    }

    /*
        Event
     */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Send this to the parent
        super.onSizeChanged(widgetWidth, widgetHeight, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /* ANIMATE  DRAWING */

        if (drawProgress > MIDDLE_PROGRESS_MIN) {
            // The fraction is rescaled so that alpha reaches 1 when drawProgress reaches 1. For
            // example, 0.55 gives 0.45 / 0.9 = 0.5, an alpha of 127, while the outer value gives
            // 0.25 / 0.7 ≈ 0.357, an alpha of 91.
            middleAlphaProgress = (drawProgress - MIDDLE_PROGRESS_MIN) * (1 / (1 - MIDDLE_PROGRESS_MIN));
        } else {
            middleAlphaProgress = 0f;
        }
        if (drawProgress > OUTER_PROGRESS_MIN) {
            outerAlphaProgress = (drawProgress - OUTER_PROGRESS_MIN) * (1 / (1 - OUTER_PROGRESS_MIN));
        } else {
            outerAlphaProgress = 0f;
        }
        bitmapMiddleAlphaPaint.setAlpha((int) (middleAlphaProgress * 255));
        bitmapOuterAlphaPaint.setAlpha((int) (outerAlphaProgress * 255));

        // Both ends sit halfInner × drawProgress from the center. With center 58, halfInner 22 and
        // progress 0.5, that gives 46 and 69. At progress 0 they are 57 and 58, so a one-pixel
        // stub remains.
        innerLine[0] = widgetWidth / 2 - (halfInner * drawProgress) - 1;
        innerLine[2] = widgetWidth / 2 + (halfInner * drawProgress);


        /* ANIMATE  ROTATE */

        if (bigBangTime == null && isAnimating) {
            bigBangTime = System.currentTimeMillis();
        }
        if (bigBangTime != null) {
            timeElapsed = System.currentTimeMillis() - bigBangTime;
            // fractional part of the elapsed cycles
            oneCycleProgress = timeElapsed / (float) CYCLE_ANIM_DURATION - timeElapsed / CYCLE_ANIM_DURATION;
            // While stopping, a frame landing just before the cycle end is snapped to 1.0 so that
            // the last frame shows the end position.
            if (!isAnimating && oneCycleProgress > 0.98f) {
                oneCycleProgress = 1.0f;
            }

            // The start angle falls three degrees per cycle-degree. At 0.5 it is 360 − 540 = −180,
            // which is kept. At 0.6 it would be −288, so the branch swaps it to −216.
            outerClipArcStartAngle = OUTER_CLIP_START_ANIM_ANGLE - oneCycleProgress * 1 * 360 * 3;
            // logic of swap so that hide the start of head
            if (outerClipArcStartAngle < SWAP_CLIP_START_ANIM_ANGLE) {
                outerClipArcStartAngle = - 1 * 360 * oneCycleProgress;
            }

            // The sweep rises to 360 at mid-cycle and then falls back. At 0.75 the 540 becomes 720
            // − 540 = 180.
            outerClipArcAngle = oneCycleProgress * 1 * 360 * 2;
            if (outerClipArcAngle > 360) {
                outerClipArcAngle = 1 * 360 * 2 - outerClipArcAngle;
            }

            // At 0.4 this gives 504, below the limit. At 0.6, 576 exceeds 540, so it becomes 1080
            // × 0.6 = 648.
            middleClipArcStartAngle = 360 + oneCycleProgress * 1 * 360;
            if (middleClipArcStartAngle > SWAP2_CLIP_START_ANIM_ANGLE) {
                middleClipArcStartAngle = 1 * 360 * 3 * oneCycleProgress;
            }



            // Each quarter moves one end. The left end goes in to the center and back out over the
            // first half, and the right end does the same over the second half. These values
            // replace the ones the pull stage wrote above.
            if (oneCycleProgress < 0.25f) {
                innerLine[0] = line45 + (halfInner * oneCycleProgress * 4);
            } else if (oneCycleProgress < 0.5f) {
                innerLine[0] = widgetWidth / 2 - (halfInner * (oneCycleProgress - 0.25f) * 4);
            } else if (oneCycleProgress < 0.75f) {
                innerLine[2] = widgetWidth - line45 - (halfInner * (oneCycleProgress - 0.5f) * 4);
            } else {
                innerLine[2] = widgetWidth / 2 + (halfInner * (oneCycleProgress - 0.75f) * 4);
            }
        }

        /* SAVE TO layer AND RESTORE BACK */

        canvas.saveLayer(clipArc, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(outerBmp, null, bitmapContainer, bitmapOuterAlphaPaint);
        canvas.drawArc(clipArc, outerClipArcStartAngle, outerClipArcAngle, true, clipArcPaint);
        canvas.restore();

        canvas.saveLayer(clipArc, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(middleBmp, null, bitmapContainer, bitmapMiddleAlphaPaint);
        // The middle layer reuses the outer sweep angle but has its own start angle, so its wedge
        // rotates at a different rate.
        canvas.drawArc(clipArc, middleClipArcStartAngle, outerClipArcAngle, true, clipArcPaint);
        canvas.restore();

        canvas.drawLines(innerLine, innerLinePaint);

        // Asks for another frame while animating, and also whenever oneCycleProgress is below
        // 0.99. This is what keeps the rotation moving and lets the cycle finish after a stop.
        if ( isAnimating || oneCycleProgress < 0.99f) {
            invalidate();
        }
        // Once stopped and past the cycle end, the start time is cleared so that the next start
        // begins a fresh cycle. The listener is then told.
        if (!isAnimating && bigBangTime != null && oneCycleProgress > 0.99f) {
            bigBangTime = null;

            if (animationListener != null)
                animationListener.onStop();
        }
    }

    /*
        helpers
    */

    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        // The vector is drawn once at its intrinsic size into an ARGB_8888 bitmap. onDraw later
        // scales it into bitmapContainer.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        if (Build.VERSION.SDK_INT < 21) {

            // Below API 21 the drawable is wrapped by DrawableCompat. mutate gives it its own
            // state, separate from other users of the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so the
        // drawable must declare a positive intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /*
        Setters
     */
    public void startAnimation() {
        // Calling this while already animating does nothing. Otherwise it schedules a draw, which
        // records the start time.
        if (!isAnimating) {
            isAnimating = true;
            invalidate();
        }
    }

    public void stopAnimation() {
        if (isAnimating) {
            // The indicator does not stop at once. onDraw keeps running until the current cycle
            // reaches its end.
            isAnimating = false;
            invalidate();
        }
    }

    public void setDrawStateProgress(float progress) {
        this.drawProgress = progress;
        invalidate();
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }


    /**
     * Persist the state of the animation.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("superState", superState);
        state.putBoolean(STATE_ANIM, isAnimating);
        // The value stored is the absolute start time in milliseconds, not a duration. −1 marks
        // that no cycle is running.
        state.putLong(STATE_TIME_ELAPSED, bigBangTime == null ? -1 : bigBangTime);

        return state;
    }

    /**
     * Fetch the state of the animation.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle savedState = (Bundle) state;
            isAnimating = savedState.getBoolean(STATE_ANIM);
            // Because the restored value is an absolute time, the cycle resumes at the phase it
            // would have reached had it never been interrupted.
            bigBangTime = savedState.getLong(STATE_TIME_ELAPSED);
            if (bigBangTime == -1) {
                bigBangTime = null;
            }
            state = savedState.getParcelable("superState");
        }
        // A state that is not a Bundle is passed to super unchanged.
        super.onRestoreInstanceState(state);
    }

}
