/*
 * Immutable holder for a single amount string, compared by value.
 */
package io.cex.cex.ui.trade.history

data class SellMarket(val amount: String)
