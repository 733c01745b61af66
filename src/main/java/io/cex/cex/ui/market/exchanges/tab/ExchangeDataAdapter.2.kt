/*
 * Binds a list of MarketLastPrice rows to exchange cards. Each row's market string picks a logo
 * from the Exchanges enum and a fixed description text. Its last price and volume strings are cut
 * to a set length and printed with two decimals. FixedRecyclerAdapter holds the item list and
 * calls the three-argument onBindViewHolder with the item at each position.
 * ExchangesDataViewHolder exposes the views of item_exchanges_tab as synthetic properties, and the
 * top-level formatHighLowValue does all number formatting here.
 */
package io.cex.cex.ui.market.exchanges.tab

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import io.cex.cex.R
import io.cex.cex.models.MarketLastPrice
import io.cex.cex.ui.FixedRecyclerAdapter
import io.cex.cex.ui.market.exchanges.tab.Exchanges.*

import kotlinx.android.synthetic.main.item_exchanges_tab.*

import java.util.Locale

class ExchangeDataAdapter() : FixedRecyclerAdapter<MarketLastPrice, ExchangesDataViewHolder>() {

    init {
        setAnimationsLocked(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExchangesDataViewHolder {
        return ExchangesDataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_exchanges_tab, parent, false))
    }

    override fun onBindViewHolder(holder: ExchangesDataViewHolder, item: MarketLastPrice, position: Int) {

        holder.apply {
            // The match is on the market string, not an enum lookup, so a market name not listed
            // in Exchanges falls back to the first constant's drawable.
            val icon = when (item.market) {
                CEX.market -> CEX.iconId
                BITSTAMP.market -> BITSTAMP.iconId
                BITTREX.market -> BITTREX.iconId
                KRAKEN.market -> KRAKEN.iconId
                GDAX.market -> GDAX.iconId
                BITFINEX.market -> BITFINEX.iconId
                BINANCE.market -> BINANCE.iconId
                OKEX.market -> OKEX.iconId
                GEMINI.market -> GEMINI.iconId
                HUOBI.market -> HUOBI.iconId
                else -> R.drawable.ic_ex_cex
            }

            ivExchangeLogo.setImageDrawable(ContextCompat.getDrawable(ivExchangeLogo.context, icon))

            // The description keys are literal strings that repeat the Exchanges market names. Any
            // other market, or an enum entry whose name changes without this block, gets an empty
            // text.
            tvtExchangeTabDescription.text = when (item.market) {
                "CEX.IO" -> "CEX.IO is London based exchange and digital asset broker. The exchange allows you to trade popular digital currencies for fiat or other digital currencies."
                "Bitstamp" -> "Bitstamp is a major bitcoin exchange based in Luxembourg. Bitstamp is a licensed Payment Service Provider with the relevant EU authority, and abides by the rules and controls of ISO 9001, PCI DSS, and BitLicense (NY DFS)."
                "Bittrex" -> "Bittrex, based in Seattle, Washington, is one of the largest altcoin-to-altcoin crypto exchanges. The platform offers low fees, test net deposits and withdrawals, and two-way authentication."
                "Kraken" -> "Kraken is a bitcoin exchange based in San Francisco, California, that trades in bitcoin. At present, Kraken is by far the most popular when it comes to trading by the Euro."
                "Coinbase Pro" -> "Coinbase Pro is a secure platform for trading bitcoin, ethereum, and litecoin, powered by the Coinbase order book. Cryptocurrency trading at Coinbase Pro offers lower trading fees, faster transfers, instant deposits, and full control between trading platforms."
                "BitFinex" -> "Bitfinex is a bitcoin exchange based in Hong Kong offering an electronic trading platform for cryptocurrencies, specifically focused on bitcoin markets."
                "Binance" -> "Binance is a cryptocurrency trading platform offering a variety of exchange services for digital assets."
                "OKEX" -> "OKEX is a cryptocurrency exchange registered in Malta with a secondary incorporation in Cyprus. The exchange supports Bitcoin, Ethereum, Ethereum Classic, Bitcoin Cash, Bitcoin SV, EOS and several other coins."
                "Gemini" -> "Gemini is a San Francisco based bitcoin exchange for the Ethereum and bitcoin digital currencies. Gemini is more reminiscent of a traditional exchange in that it does not allow trading in nonLatin currencies."
                "Huobi" -> "Huobi Global is a well established cryptocurrency exchange which was founded in 2013 and based in Hong Kong, China. Huobi is the third largest BTC trading volume in the world."
                else -> ""
            }

            // A blank price shows empty text instead of reaching toFloat. A longer string is cut
            // to its first 8 characters before formatting, so "12345.678901" becomes "12345.67"
            // and prints as 12345.67.
            tvLastPrice.text = if (item.lprice.isNotBlank()) {
                if (item.lprice.length > 8) formatHighLowValue(item.lprice.substring(0, 8)) else formatHighLowValue(item.lprice)
            } else ""

            // Only the quote currencies BTC and ETH cut volume to 9 characters first, so
            // "1234.56789123" becomes "1234.5678" and prints as 1234.57. Other volumes are
            // formatted whole.
            tvVolume.text = when (item.symbol2) {
                "BTC" -> if (item.volume.length > 9) formatHighLowValue(item.volume.substring(0, 9)) else formatHighLowValue(item.volume)
                "ETH" -> if (item.volume.length > 9) formatHighLowValue(item.volume.substring(0, 9)) else formatHighLowValue(item.volume)
                else -> formatHighLowValue(item.volume)
            }
        }
    }
}

/**
 * Parses the string as a Float and prints it with two decimals using Locale.US, so the separator
 * is a dot whatever the device locale: "3.14159" gives "3.14". Text that is not a number makes
 * toFloat throw NumberFormatException.
 */
fun formatHighLowValue(value: String): String {
    return String.format(Locale.US, "%.2f", value.toFloat())
}
