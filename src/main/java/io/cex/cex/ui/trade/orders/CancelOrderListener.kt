/*
 * Callback that receives the adapter position of an order whose cancel was requested.
 */
package io.cex.cex.ui.trade.orders

interface CancelOrderListener {
    fun onCancel(position: Int)
}
