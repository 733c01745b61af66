package io.cex.cex.models

/**
 * The last_price answer: the pair's last trade price.
 */
data class LastPriceLegacy(val lprice: String = "")
