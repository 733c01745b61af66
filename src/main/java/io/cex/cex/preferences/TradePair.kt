/*
 * Data class holding a left and right currency, with defaults for both.
 */
package io.cex.cex.preferences

data class TradePair(val leftCurrency: String = "", val rightCurrency: String = "")
