/*
 * Fills the shared how-to screen with an HTML explanation of card withdrawal fees, which has a
 * worked 100 USD example. It also sets the screen title from a string resource.
 */
package io.cex.cex.ui.io.withdrawal

import android.widget.TextView

import androidx.core.text.HtmlCompat

import io.cex.cex.R
import io.cex.cex.ui.bundles.BundleHowToActivity
import io.cex.cex.ui.utils.valueString

class MoreAboutFeeActivity : BundleHowToActivity() {

    /**
     * The getter builds the string again on each read. The text is HTML markup, so its line breaks
     * come from the br and p tags, not from the newline characters.
     */
    val text: String
        get() = "" +
            "<p>Payment Card withdrawals are subject to Commission and Service charge.<br/>\n" +
            "<b>Service charge</b> is a fee charged by ExampleExchange for the providing of security measures of using certain " +
            "payment instrument.<br/>\n" +
            "Service charge is calculated based on the formula: <b>Service charge = (Withdrawal amount * Service fee " +
            "percent) + Fixed service fee.</b></p>\n" +
            "\n" +
            "<p><b>Commission</b> is the fee charged by the respective card payment provider for use of the product " +
            "and is calculated as follows:<br/>\n" +
            "<b>Commission = (Withdrawal amount - Service charge) - ((Withdrawal amount - Service charge) - Fixed " +
            "commission)/(1 + Commission percent).</b><br/>\n" +
            "Commission is taken after Service charge is applied.</p>\n" +
            "\n" +
            "<p>For example, you wish to withdraw 100 USD to your card.<br/>\n" +
            "Let's imagine that Fixed service fee makes 2.2 USD, and Service fee percent - 1.5%.<br/>\n" +
            "Then <b>Service charge</b> would be: (100 * 1.5%) + 2.2= 3.7 USD.</p>\n" +
            "\n" +
            "<p>As for commission, let's imagine that Fixed commission is 2.5 USD, Commission percent - 1.7%, and " +
            "Service charge calculated before - 3.7 USD.<br/>\n" +
            "Then <b>Commission</b> would be: (100 - 3.7) - ((100 - 3.7) - 2.5) / (1 + 1.7%) = 4.07 USD.</p>\n" +
            "\n" +
            "<p>So 100 - 3.7 - 4.07 = 92.23 USD would make it to your card.</p>" +
            ""


    /**
     * Flag 0 is HtmlCompat's legacy mode, which separates block elements such as p with blank
     * lines. The view must exist in the layout the base screen inflates.
     */
    override fun setDesc() {
        findViewById<TextView>(R.id.tvBundleHowToDesc).text = HtmlCompat.fromHtml(text, 0)
    }

    /**
     * The title is resolved through the project's valueString helper on the resource id.
     */
    override fun getActivityTitle(): String = R.string.more_about_fee.valueString()
}
