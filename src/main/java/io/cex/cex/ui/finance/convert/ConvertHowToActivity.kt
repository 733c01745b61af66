/*
 * Help screen that explains how conversion works and has a close button that finishes the
 * activity. onCreate sets the layout, then fills the description and the toolbar title through
 * open hooks. A subclass can reuse the screen with other content by overriding getText, setDesc or
 * getActivityTitle.
 */
package io.cex.cex.ui.finance.convert

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.utils.valueString

open class ConvertHowToActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_how_to)

        // Must come after setContentView, because setDesc looks up tvBundleHowToDesc in the
        // inflated layout.
        setDesc()
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text = getActivityTitle()

        // Closing only finishes this activity and returns to the previous screen.
        findViewById<Button>(R.id.btnClose).onClick {
            finish()
        }
    }

    protected open fun setDesc() {
        findViewById<TextView>(R.id.tvBundleHowToDesc).text = getText()
    }

    /**
     * The text is a raw string literal, so its line breaks and leading spaces appear in the
     * TextView exactly as written.
     */
    protected open fun getText(): String {
        return """The Tradeport exchange service allows you to easily convert funds from one currency to another, even if there is no pair on Tradeport that lets you directly convert the currencies in question. 

If a direct exchange pair is not available, we complete the conversion using an intermediary currency that can be traded against the input and output currencies on Tradeport. For example, if you want to convert USD to EUR, we’ll do the conversion in two steps:

 Buy BTC for USD
 Sell BTC for EUR

The Estimated Amount is not guaranteed. The final amount may be more or less depending on different factors like market fluctuation and the amount being converted. 

Tradeport takes a 1% fee for the conversion. You can find information about transaction details and fees in the trade history tab.
"""
    }

    protected open fun getActivityTitle(): String {
        // The title comes from a string resource, unlike the body text above.
        return valueString(R.string.all_how_it_works_convert)
    }

}
