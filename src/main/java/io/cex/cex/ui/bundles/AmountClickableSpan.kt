/*
 * A clickable text span that, when tapped, puts its fixed amount string into the pay-amount field
 * of the given sell fragment's view. It draws in blue with no underline.
 */
package io.cex.cex.ui.bundles

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import io.cex.cex.R
import io.cex.cex.ui.utils.valueColor

class AmountClickableSpan(private val fragment: BundleTradeSellFragment, private val amount: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.view!!.findViewById<EditText>(R.id.pbpsPayCurrencyAmount).setText(amount)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = R.color.blue_normal.valueColor()
    }
}
