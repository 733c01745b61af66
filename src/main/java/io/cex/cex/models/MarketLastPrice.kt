package io.cex.cex.models

/**
 * One exchange's last price and volume for a pair, from market_last_prices.
 */
data class MarketLastPrice(
    val market: String = "",
    val symbol2: String = "",
    val lprice: String = "",
    val volume: String = ""
)
