/*
 * Holds the amount posted to the trade tab navigation stream when a buy order is reordered.
 */
package io.cex.cex.ui.trade.history

data class BuyMarket(val amount: String)
