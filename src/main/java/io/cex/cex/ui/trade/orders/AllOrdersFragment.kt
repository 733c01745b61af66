/*
 * Orders screen variant whose refresh re-syncs open orders, then reads the provider's stored list,
 * and which supplies no pair array.
 */
package io.cex.cex.ui.trade.orders

import io.cex.cex.R
import io.cex.cex.models.OpenOrder
import io.cex.cex.ui.utils.valueString
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class AllOrdersFragment : OrdersFragment() {

    override val cancelAllOrdersMessage: String get() = valueString(R.string.alert_cancel_all_orders_message_dialog)

    override fun syncData(): Observable<MutableList<OpenOrder>> {
        // The sync result itself is dropped. The list shown is whatever openOrders holds when the
        // sync emits, read on the main thread.
        return ordersProvider.syncOpenOrders()
                .observeOn(AndroidSchedulers.mainThread())
                .map { ordersProvider.openOrders }
    }

    override val pairArray: Array<String>? get() = null
}
