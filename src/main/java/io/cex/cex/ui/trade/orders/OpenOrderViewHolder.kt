/*
 * Fills one open-order row with a colored buy or sell title and pair, the order id, date, price,
 * amount, remaining and a computed total. Numbers are formatted to precisions taken from the
 * injected configuration provider, with the trailing currency symbol grayed. A tap on the row or
 * its cancel button reports the current adapter position, and a tap on the title reports both
 * symbols. Injection happens in init, so configurationProvider is set before any bindData call.
 */
package io.cex.cex.ui.trade.orders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.OpenOrder
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

class OpenOrderViewHolder(
        override val containerView: View,
        val listener: CancelOrderListener,
        val onTitleClick: (symbol1: String, symbol2: String) -> Unit)
    : RecyclerView.ViewHolder(containerView), LayoutContainer {

    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    /**
     * Each holder has its own formatter; dates use the device time zone.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US)

    private var sellLimit: String = containerView.resources.getString(R.string.sell_limit)
    private var buyLimit: String = containerView.resources.getString(R.string.buy_limit)

    init {
        App.tradeComponent.inject(this)
    }

    fun bindData(o: OpenOrder) {
        val type: String = o.type
        val symbol1 = o.symbol1
        val symbol2 = o.symbol2

        Logr.d("Bind data " + o);
        updateLabel(type, symbol1, symbol2)

        containerView.findViewById<TextView>(R.id.ioOrderId).text = valueString(R.string.order_id, o.id.toString())
        containerView.findViewById<TextView>(R.id.ioDate).text = simpleDateFormat.format(Date(o.time))
        containerView.findViewById<TextView>(R.id.ioPrice).text = formatPrice(android.util.Pair(o.symbol1, o.symbol2), o.price)
        containerView.findViewById<TextView>(R.id.ioAmount).text = formatValue(o.symbol1, o.amount.orDash())
        containerView.findViewById<TextView>(R.id.ioRemaining).text = formatValue(o.symbol1, o.pending.orDash())

        // An empty amount or price counts as 1, so the total falls back to the other factor: an
        // empty amount with price 250 gives 250. BigDecimal keeps the summed scale, so 0.5 ×
        // 100.00 = 50.000 before formatTotal rounds it.
        val total = orOne(o.amount) * orOne(o.price)
        containerView.findViewById<TextView>(R.id.ioTotal).text = formatTotal(o.symbol2, total.toString())

        // Listeners are reset on every bind and read absoluteAdapterPosition at click time, so a
        // moved row reports where it is now.
        itemView.onClick { listener.onCancel(absoluteAdapterPosition) }
        containerView.findViewById<View>(R.id.ioBtnCancelOrder).onClick { listener.onCancel(absoluteAdapterPosition) }
        containerView.findViewById<View>(R.id.ioTitle).onClick { onTitleClick(o.symbol1, o.symbol2) }
    }

    private fun updateLabel(type: String, symbol1: String, symbol2: String) {
        // Any type other than buy or sell throws, which fails the whole bind.
        val buyTitle = when (type) {
            "buy" -> buyLimit
            "sell" -> sellLimit
            else -> throw IllegalStateException("Unknown type")
        }

        containerView.findViewById<TextView>(R.id.ioTitle).text = SpannableString("$buyTitle $symbol1/$symbol2").apply {
            val color: Int = valueColor(if ("buy" == type) R.color.green_normal else R.color.red_normal)
            // Only the leading title word, from 0 to buyTitle.length, gets the color and bold; the
            // pair text stays plain.
            setSpan(ForegroundColorSpan(color), 0, buyTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, buyTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun formatValue(symbol: String, price: String): CharSequence {
        val precision = configurationProvider.getCurrencyProfileByCode(symbol)?.precision ?: 0
        // Precision 8 builds "%.08f %s", which Formatter reads as 8 decimals. A missing profile
        // gives "%.00f", which prints no decimals.
        return formatGiven(format = "%.0${precision}f %s", symbol = symbol, price = price);
    }

    private fun formatPrice(pair: android.util.Pair<String, String>, price: String): CharSequence {
        val precision = configurationProvider.getPairProfileByCode(pair)?.pricePrecision ?: 0
        return formatGiven(format = "%.0${precision}f %s", symbol = pair.second, price = price)
    }

    private fun formatTotal(currency: String, total: String): CharSequence {
        val precision = configurationProvider.getCurrencyProfileByCode(currency)?.precision ?: 0
        return formatGiven(format = "%.0${precision}f %s", symbol = currency, price = total)
    }

    private fun formatGiven(format: String, symbol: String, price: String): CharSequence {
        val value = price.orDash()
        // An empty price prints as "- SYMBOL". Otherwise the string must parse as BigDecimal, and
        // %f rounds half up, so 1.005 at precision 2 gives 1.01.
        val result: String = if (value == "-") "$value $symbol" else String.format(Locale.ENGLISH, format, value.toBigDecimal(), symbol)
        // Trailing currency symbol is shown in gray
        return SpannableString(result).apply {
            val color: Int = valueColor(R.color.gray_70)
            // The gray span covers the last symbol.length characters, which is the symbol in both
            // branches.
            setSpan(ForegroundColorSpan(color), length - symbol.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The check goes by toString, so any value that prints as empty becomes a dash.
     */
    private fun Any.orDash(): String = if (this.toString().isEmpty()) "-" else this.toString()

    /**
     * A non-numeric string makes toBigDecimal throw.
     */
    private fun orOne(value: String?): BigDecimal = if (value.isNullOrEmpty()) BigDecimal.ONE else value.toBigDecimal()
}
