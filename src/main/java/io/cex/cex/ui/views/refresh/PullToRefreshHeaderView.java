/*
 * Header for PullToRefreshLayout that turns each state report into drawing on a centred animation
 * view. While the header is pulled it draws the pull progress; while refreshing it draws fully and
 * runs its animation; once the refresh completes it stops. The layout measures it by its content,
 * so its height is the fixed animation height plus top and bottom padding.
 */
package io.cex.cex.ui.views.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Default pull-to-refresh header: the logo animation draws in while the content is pulled and
 * spins while the refresh runs.
 */
public class PullToRefreshHeaderView extends FrameLayout implements
        PullToRefreshLayout.CustomSwipeRefreshHeadLayout {

    private static final int ANIMATION_WIDTH = 58; // dp
    private static final int ANIMATION_HEIGHT = 36; // dp
    private static final int PADDING = 12; // dp

    private final PullToRefreshAnimationView animationView;

    public PullToRefreshHeaderView(Context context) {
        super(context);
        // Sizes are in dp and are converted with the screen density, truncated. At density 2 the
        // box is 116 by 72 px with 24 px padding on each side, so the header is 120 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (PADDING * density);
        setPadding(0, padding, 0, padding);
        animationView = new PullToRefreshAnimationView(context);
        addView(animationView, new LayoutParams((int) (ANIMATION_WIDTH * density),
                (int) (ANIMATION_HEIGHT * density), Gravity.CENTER));
    }

    @Override
    public void onStateChange(PullToRefreshLayout.State currentState, PullToRefreshLayout.State prevState) {
        switch (currentState.getRefreshState()) {
            case PullToRefreshLayout.State.STATE_NORMAL:
            case PullToRefreshLayout.State.STATE_READY:
                animationView.setDrawStateProgress(currentState.getPercent());
                break;
            case PullToRefreshLayout.State.STATE_REFRESHING:
                animationView.setDrawStateProgress(1f);
                animationView.startAnimation();
                break;
            // Only the animation stops here. The drawing goes back to 0 when the layout later
            // reports NORMAL with percent 0 at the end of the slide back.
            case PullToRefreshLayout.State.STATE_COMPLETE:
                animationView.stopAnimation();
                break;
            default:
                break;
        }
    }
}
