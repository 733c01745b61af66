package io.cex.cex.models

/**
 * The place_order answer: an error text, or whether the order was executed at once.
 */
data class PlaceOrder(
    val complete: Boolean = false,
    val error: String? = null
)
