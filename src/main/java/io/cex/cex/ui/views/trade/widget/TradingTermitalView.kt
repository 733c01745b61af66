/*
 * Stacks two copies of one inflated layout in a frame and shows one at a time as a two-tab panel.
 * Each constructor calls init, which inflates both copies, hides the total row in the left one,
 * adds them and calls activateTab so the left copy starts visible.
 */
package io.cex.cex.ui.views.trade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import io.cex.cex.R

@Deprecated(message = "redesign")
class TradingTermitalView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(context)
    }

    lateinit var leftTab: View
    lateinit var rightTab: View

    fun init(context: Context) {
        // With no parent passed, the XML root's layout params are dropped, and addView gives each
        // copy the frame's default params.
        leftTab = LayoutInflater.from(context).inflate(R.layout.view_trading_terminal, null)
        rightTab = LayoutInflater.from(context).inflate(R.layout.view_trading_terminal, null)
        leftTab.findViewById<LinearLayout>(R.id.totalSlice).visibility = GONE

        addView(leftTab)
        addView(rightTab)
        activateTab()
    }

    /**
     * Activate the specified tab
     * @param tab tab number starting from 0
     */
    fun activateTab(tab: Int = 0) {
        leftTab.findViewById<EditText>(R.id.leftField).isFocusable = true
        // Any value other than 0, negative ones included, shows the right copy.
        if (tab == 0) {
            rightTab.visibility = GONE
            leftTab.visibility = VISIBLE
        } else {
            leftTab.visibility = GONE
            rightTab.visibility = VISIBLE
        }
    }
}
