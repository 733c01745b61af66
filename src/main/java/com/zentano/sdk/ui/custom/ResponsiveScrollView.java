/*
 * Turns the view's scroll changes into two events: a start when scrolling begins after an idle
 * period, and a settled position once more than 100 ms pass with no change. lastScrollTime is
 * shared between the scroll callback and a delayed checker, and -1 marks the idle state.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ResponsiveScrollView extends ScrollView {

    public interface ScrollListener {

        void onScrollStarted();

        void onScrollSettled(int x, int y);
    }

    private ScrollListener scrollListener;

    /**
     * -1 means no scroll is in progress; any other value is the wall-clock time of the latest
     * scroll change.
     */
    private long lastScrollTime = -1;

    public ResponsiveScrollView(Context context) {
        super(context);
    }

    public ResponsiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResponsiveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only the first change after an idle period starts a checker, so a burst of changes posts
        // a single runnable.
        if (lastScrollTime == -1) {
            notifyScrollStarted();
            postDelayed(new ScrollSettleChecker(), 100);
        }

        lastScrollTime = System.currentTimeMillis();
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    private void notifyScrollStarted() {
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
    }

    private void notifyScrollSettled(int x, int y) {
        if (scrollListener != null) {
            scrollListener.onScrollSettled(x, y);
        }
    }

    /**
     * Reports the scroll as settled once no scroll change happened for 100 ms.
     */
    private class ScrollSettleChecker implements Runnable {

        @Override
        public void run() {
            // The checker polls every 100 ms: with changes at 0, 50 and 150 ms, the checks at 100
            // and 200 ms repost themselves and the check at 300 ms reports the scroll as settled.
            if (System.currentTimeMillis() - lastScrollTime > 100) {
                lastScrollTime = -1;
                notifyScrollSettled(getScrollX(), getScrollY());
            } else {
                postDelayed(this, 100);
            }
        }
    }
}
