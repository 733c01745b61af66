/*
 * Shows an available balance with a link that spends all of it. setBalance renders the amount in
 * bold with the symbol in a muted colour, and binds the link to spendBalanceAction with that
 * amount. setSellCardView swaps the link's text and alignment for selling.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.valueString
import java.util.Locale

class BundleBalanceCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var spendBalanceAction: ((String) -> Unit)? = null

    init {
        View.inflate(context, R.layout.view_bundle_balance_card, this)
        findViewById<TextView>(R.id.tvCardBuyAllBalance)
                .text = Html.fromHtml(R.string.buy_balance_available.valueString())
    }

    fun setBalance(amount: String?, symbol: String?) {
        // If either value is null, nothing changes, and the previous balance text and click
        // handler stay in place.
        if (amount == null || symbol == null) {
            return
        }
        findViewById<TextView>(R.id.tvCardBalance).text = Html.fromHtml(
                String.format(Locale.US, "<b>%s <font color=\"#7D93B3\">%s</font></b>", amount, symbol))

        // spendBalanceAction is read at click time, so it can be assigned after setBalance. The
        // amount passed is the one captured by the latest call.
        findViewById<TextView>(R.id.tvCardBuyAllBalance).onClick { spendBalanceAction?.invoke(amount) }
    }

    fun setSellCardView() {
        findViewById<TextView>(R.id.tvCardBuyAllBalance).gravity = Gravity.START
        // This replaces the HTML text set in init with a plain string, and it stays if setBalance
        // is called later.
        findViewById<TextView>(R.id.tvCardBuyAllBalance).text = context.getString(R.string.sell_balance_card_text)
    }
}
