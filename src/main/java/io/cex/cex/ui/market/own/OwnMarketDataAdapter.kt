/*
 * Shows the user's tickers in a RecyclerView, kept in the order chosen through sort, and animates
 * changes by diffing each new list against the previous one. Assigning tickers sorts the incoming
 * list in place, diffs it with TickerDiffUtil and then swaps it in. sort stores the order key and
 * reassigns the same list so that this path runs again. Binding looks up the pair profile of each
 * ticker, which decides the icon or label, the price precision and the quote currency shown beside
 * amounts. Drag moves change the backing list directly and skip the setter.
 */
package io.cex.cex.ui.market.own

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.ab.RemoteConfig
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.models.isFeatured
import io.cex.cex.network.web.sockets.models.Ticker
import io.cex.cex.ui.utils.ItemTouchHelperAdapter
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.StringFormatUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

class OwnMarketDataAdapter(
    private val configurationProvider: IConfigurationProvider,
    private val remoteConfig: RemoteConfig
) : RecyclerView.Adapter<OwnMarketDataViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Called with the bound ticker when a row is tapped; taps on the same row within two seconds
     * of the last one are dropped.
     */
    var onClick: ((Ticker) -> Unit)? = null

    /**
     * Holds one of the sort string resource ids; 0 matches no branch, so the list keeps the order
     * it arrived in.
     */
    private var orderType = 0

    // Sorts the new list by the current order and dispatches the diff against the old one
    var tickers: MutableList<Ticker> = mutableListOf()
        set(value) {
            // The snapshot is needed because sort() passes the same list instance, which the sort
            // below then reorders; without the copy, old and new would be one list and no moves
            // would be found.
            val old = ArrayList(tickers)
            // Sorts value in place, so the caller's list is changed too; volume or percentage text
            // that does not parse becomes null, which counts as smallest: first when ascending,
            // last when descending.
            when (orderType) {
                R.string.sort_abc -> if (value.size > 1) value.sortBy { it.pair }
                R.string.sort_origin -> if (value.size > 1) value.sortBy { it.serialNumber }
                R.string.sort_volume -> if (value.size > 1) value.sortByDescending { it.volume.toFloatOrNull() }
                R.string.sort_price_change -> if (value.size > 1) value.sortBy { it.priceChangePercentage.toFloatOrNull() }
                R.string.sort_price_change_desc -> if (value.size > 1) value.sortByDescending { it.priceChangePercentage.toFloatOrNull() }
            }
            // The diff is computed before field is replaced; the argument order is new list, then
            // old list, matching TickerDiffUtil's constructor.
            val diffResult = DiffUtil.calculateDiff(TickerDiffUtil(value, old))
            field = value
            // This is dispatched only after field is set, so the item count and binds that
            // RecyclerView requests already see the new list.
            diffResult.dispatchUpdatesTo(this)
        }

    override fun onItemDismiss(position: Int) {

    }

    /**
     * The current sort order is not reapplied until the next assignment; for example, moving from
     * 0 to 2 turns [A, B, C] into [B, C, A].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val tick = tickers.removeAt(fromPosition)
        tickers.add(toPosition, tick)
        notifyItemMoved(fromPosition, toPosition)

    }

    fun sort(type: Int) {
        orderType = type
        // Reassigning the same list runs the setter, which re-sorts it by the new key and diffs
        // the result against a snapshot of the old order.
        tickers = tickers
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OwnMarketDataViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_own_market, parent, false)
            .let { OwnMarketDataViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return tickers.size
    }

    override fun onBindViewHolder(holder: OwnMarketDataViewHolder, position: Int) {
        val data = tickers[position]
        val pair = data.pair.tickerToPair()
        // A pair with no profile throws here.
        val pairProfile: CurrencyProfile.Pair = configurationProvider.pairProfiles[pair]!!
        val pp = pairProfile.pricePrecision

        val iconView = holder.containerView.findViewById<ImageView>(R.id.icon)
        // Resets the icon to visible and the label to hidden first, because a recycled view may
        // keep the state of a featured row bound before it.
        show(iconView, true)
        show(holder.containerView.findViewById<View>(R.id.newLabel), false)

        // Any other option value keeps the reset state: the icon stays visible, and no new image
        // is set into it.
        when (remoteConfig.getFeaturedCoinOption()) {
            "replaced_coin_icon" -> {
                if (pairProfile.isFeatured) {
                    holder.containerView.findViewById<ImageView>(R.id.icon)
                        .setImageResource(R.drawable.ic_new_badge)
                } else {
                    val ip = findCurrencyProfile(pairProfile.symbol1)
                    ip.loadIcon(holder.containerView.findViewById(R.id.icon))
                }
            }
            "label_new" -> {
                if (pairProfile.isFeatured) {
                    show(iconView, false)
                    show(holder.containerView.findViewById<View>(R.id.newLabel), true)
                } else {
                    val ip = findCurrencyProfile(pairProfile.symbol1)
                    ip.loadIcon(holder.containerView.findViewById(R.id.icon))
                }
            }
        }


        holder.containerView.findViewById<TextView>(R.id.iomPair).apply {
            // The colon becomes a slash, and the spans cover only the base currency: "BTC:USD"
            // shows as "BTC/USD" with "BTC" white, bold and at 1.14 times size.
            val str = SpannableStringBuilder(data.pair.replace(':', '/'))
            str.setSpan(
                ForegroundColorSpan(valueColor(R.color.white)),
                0,
                pair.first.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            str.setSpan(
                RelativeSizeSpan(1.14f),
                0,
                pair.first.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            str.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                pair.first.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text = str
        }

        val changeText = data.priceChange
        holder.containerView.findViewById<TextView>(R.id.iomChangeAbsolute).apply {
            setTextColor(
                when {
                    // A lone "-" means there is no value, and it falls through to gray.
                    changeText.startsWith("-") && changeText.length > 1 ->
                        valueColor(R.color.red_normal)
                    // Any other text must parse as a number; zero is shown in gray.
                    changeText != "-" && changeText.toFloat() != 0f ->
                        valueColor(R.color.green_normal)
                    else -> valueColor(R.color.gray_70)
                }
            )
            // With no change value, zero formatted for the pair is shown; formattedValue leaves it
            // without a plus sign.
            text = if (changeText == "-") {
                val formattedChange = configurationProvider.formatAmount("0", pair)
                "${formattedValue(formattedChange)} ${pair.second}"
            } else {
                val formattedChange = configurationProvider.formatAmount(changeText, pair)
                "${formattedValue(formattedChange)} ${pair.second}"
            }
        }

        var changePercents: String? = data.priceChangePercentage
        // "nan" in any letter case skips the update, so the view keeps its previous text and
        // color.
        if (changePercents.equals("nan", true)) changePercents = null
        changePercents?.also { percent ->
            holder.containerView.findViewById<TextView>(R.id.iomChangePercents).apply {
                setTextColor(
                    when {
                        // This check runs before toFloat, so the placeholder "-" is colored red
                        // without being parsed.
                        percent.startsWith("-") -> valueColor(R.color.red_normal)
                        percent.toFloat() == 0f -> valueColor(R.color.gray_70)
                        else -> valueColor(R.color.green_normal)
                    }
                )
                // For example, "1.5" shows as "+1.5%" and "-2" shows as "-2%".
                text = if (percent == "-") "- %" else "${formattedValue(percent)}%"
            }
        }

        holder.containerView.findViewById<TextView>(R.id.iomVolume).apply {
            // The 24-hour volume and the base currency are passed as format arguments to the
            // vol_24 string.
            text = R.string.vol_24.valueString(data.volume, pair.first)
        }

        holder.containerView.findViewById<TextView>(R.id.iomLastPrice).apply {
            // The last price is cut to the pair's price precision and followed by the quote
            // currency; Locale.US keeps the output the same whatever the device locale.
            text = String.format(Locale.US, "%s %s", StringFormatUtils.formatAfterPoint(data.last, pp), pair.second)
        }

        holder.itemView.clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { onClick?.invoke(data) }
    }

    private fun formattedValue(value: String): String {
        // Adds "+" to positive numbers only: "2.5" becomes "+2.5", while "0" and "-1" stay as they
        // are.
        return if (value.toFloat() > 0) "+$value" else value
    }
}


// Splits a "BASE:QUOTE" ticker symbol into its two currencies
fun String.tickerToPair(): Pair<String, String> {
    // Splits on ":" and uses the first two parts, so "ETH:EUR" gives ("ETH", "EUR"); a symbol with
    // no colon throws on format[1].
    val format = ":".toRegex().split(this)
    return Pair.create(format[0], format[1])
}
