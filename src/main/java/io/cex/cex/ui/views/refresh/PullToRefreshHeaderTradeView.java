/*
 * A FrameLayout that inflates a fixed trade header layout into itself and serves as a
 * pull-to-refresh header. By implementing PullToRefreshLayout.CustomSwipeRefreshHeadLayout, it
 * receives that layout's state-change callbacks with the current and previous states. All three
 * constructors share one init step, so the view is built the same way from code and from XML.
 */
package io.cex.cex.ui.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.cex.cex.R;

public class PullToRefreshHeaderTradeView extends FrameLayout implements
        PullToRefreshLayout.CustomSwipeRefreshHeadLayout {


    /*
        Constructors
     */

    //in java creation
    public PullToRefreshHeaderTradeView(Context context) {
        super(context);
        init(context);
    }

    //in xml creation
    public PullToRefreshHeaderTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //in xml with value in style creation
    public PullToRefreshHeaderTradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /*
        Inits
     */

    private void init(Context context) {
        // Passing this view as the root attaches the inflated children directly under it.
        // Attributes and style values given to the constructors are handed to FrameLayout but are
        // not read here.
        inflate(context, R.layout.view_pull_to_refresh_header_trade, this);
    }

    /*
        Implements methods
     */

    @Override
    public void onStateChange(PullToRefreshLayout.State currentState, PullToRefreshLayout.State
            prevState) {
        currentState.getRefreshState();
    }

}
