/*
 * Binds a list of MarketLastPrice entries to exchange rows showing icon, name, last price, volume
 * and high/low, all read from the first price pair of each market. Assigning items filters the
 * list and refreshes it in full. Each bind compares the new last price with the value remembered
 * in prices for that market and colours it green when higher, red when lower, and white when equal
 * or not yet seen. setLastPrice is the only writer of prices and stores the two-decimal string it
 * displays, so each bind sets the baseline for the next one.
 */
package io.cex.cex.ui.market.exchanges.tab

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.models.MarketLastPrice
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.item_exchange.*
import java.util.Locale

class ExchangeDataAdapter : RecyclerView.Adapter<ExchangesDataViewHolder>() {
    // Markets without any price pairs are left out
    var items: List<MarketLastPrice> = ArrayList()
        set(value) {
            // The filter ensures first() in onBindViewHolder has a pair to return; an empty input
            // just gives an empty list.
            field = value.filter {
                it.lastPriceMarketPairs.isNotEmpty()
            }.toMutableList()
            notifyDataSetChanged()
        }

    /**
     * Maps a market name to the last price string shown for it and is kept across binds and data
     * updates so that later binds can compare against it.
     */
    val prices: HashMap<String, String> = HashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExchangesDataViewHolder {
        return ExchangesDataViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_exchange, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ExchangesDataViewHolder, position: Int) {
        val price = items[position]

        // Matches the market name against the Exchanges values ignoring case; when nothing
        // matches, the grey market icon is used.
        val exchange = Exchanges.values().firstOrNull {
            it.market.equals(price.market, true)
        }

        holder.ieIcon.setImageDrawable(if (exchange != null) ContextCompat
                .getDrawable(
                        holder.ieIcon.context,
                        exchange.iconId)
        else
            ContextCompat.getDrawable(
                    holder.ieIcon.context,
                    R.drawable.ic_market_grey)
        )

        // Colour the last price by how it moved against the previously shown one
        val cachePrice = prices[price.market]
        if (cachePrice != null) {
            when {
                // Both sides are parsed as floats; for example, cached "10.50" against a new last
                // of "10.7" takes this branch and shows green.
                cachePrice.toFloat() < price.lastPriceMarketPairs.first().last.toFloat() -> {
                    setLastPrice(holder, price)
                    holder.ieLastPrice.setTextColor(ResourcesCompat.getColor(
                            holder.ieLastPrice.resources, R.color.green_normal, null))
                }
                cachePrice.toFloat() > price.lastPriceMarketPairs.first().last.toFloat() -> {
                    setLastPrice(holder, price)
                    holder.ieLastPrice.setTextColor(valueColor(R.color.red_normal))
                }
                else -> {
                    setLastPrice(holder, price)
                    holder.ieLastPrice.setTextColor(valueColor(R.color.white))
                }
            }
        } else {
            setLastPrice(holder, price)
            holder.ieLastPrice.setTextColor(valueColor(R.color.white))
        }

        holder.ieExchangeName.text = price.market
        holder.ieVolume.text = valueString(
                R.string.vol_24,
                price.lastPriceMarketPairs.first().volume24,
                price.lastPriceMarketPairs.first().symbol1)

        val marketColor = ForegroundColorSpan(valueColor(R.color.gray_40))

        val ieHigh = valueString(R.string.market_high,
                formatHighLowValue(price.lastPriceMarketPairs.first().high)
        )

        val spannableIeHigh = SpannableStringBuilder(ieHigh)
        // Only the first two characters of the formatted text get the gray colour, because the
        // span covers indices 0 and 1.
        spannableIeHigh.setSpan(marketColor, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.ieHigh.text = spannableIeHigh

        val ieLow = valueString(R.string.market_low,
                formatHighLowValue(price.lastPriceMarketPairs.first().low)
        )

        val spannableIeLow = SpannableStringBuilder(ieLow)
        spannableIeLow.setSpan(marketColor, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.ieLow.text = spannableIeLow

    }

    private fun setLastPrice(holder: ExchangesDataViewHolder, item: MarketLastPrice) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 1234.5
        // becomes "1234.50".
        val price = String.format(Locale.US, "%.2f", item.lastPriceMarketPairs.first().last.toFloat())
        // Stored before display so that the next bind of this market compares against this rounded
        // value.
        prices[item.market] = price
        holder.ieLastPrice.text = valueString(
                R.string.last_price,
                price,
                item.lastPriceMarketPairs.first().symbol2)
    }

}
