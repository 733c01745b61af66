package io.cex.cex.models

/**
 * Price and lot limits of one pair, from currency_boundaries.
 */
data class CurrencyBoundary(
    val symbol1: String = "",
    val symbol2: String = "",
    val minPrice: Float = 0f,
    val maxPrice: Float = 0f,
    val maxLotSize: Float = 0f
)
