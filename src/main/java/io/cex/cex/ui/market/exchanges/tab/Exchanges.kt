/*
 * Pairs each exchange's market name, as it appears in MarketLastPrice.market, with its logo
 * drawable. ExchangeDataAdapter compares item.market against these strings. A mismatch in spelling
 * or case gives the fallback logo and no description.
 */
package io.cex.cex.ui.market.exchanges.tab

import io.cex.cex.R

enum class Exchanges(
    val market: String,
    val iconId: Int
) {

    CEX(
            "CEX.IO",
            R.drawable.ic_ex_cex
    ),

    BITFINEX(
            "BitFinex",
            R.drawable.ic_ex_bitfinex
    ),

    BINANCE(
            "Binance",
            R.drawable.ic_ex_binance
    ),

    GDAX(
            "Coinbase Pro",
            R.drawable.ic_ex_coinbase_pro
    ),

    KRAKEN(
            "Kraken",
            R.drawable.ic_ex_kraken
    ),

    BITSTAMP(
            "Bitstamp",
            R.drawable.ic_ex_bitstamp
    ),

    BITTREX(
            "Bittrex",
            R.drawable.ic_ex_bittrex
    ),

    OKEX(
            "OKEX",
            R.drawable.ic_ex_okex
    ),

    GEMINI(
            "Gemini",
            R.drawable.ic_ex_gemini
    ),

    HUOBI(
            "Huobi",
            R.drawable.ic_ex_huobi
    )
}
