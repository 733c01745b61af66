/*
 * Dagger subcomponent for the trade area: it member-injects the trade, orders and history screens
 * with their tab fragments, and the view holders for open and archived orders, which all share one
 * set of TradeScope objects.
 */
package io.cex.cex.di.components

import dagger.Subcomponent
import io.cex.cex.di.annotation.TradeScope
import io.cex.cex.di.modules.TradeModule
import io.cex.cex.ui.trade.TradeFragment
import io.cex.cex.ui.trade.history.ArchivedOrderViewHolder
import io.cex.cex.ui.trade.history.HistoryFragment
import io.cex.cex.ui.trade.history.HistoryTabFragment
import io.cex.cex.ui.trade.orders.OpenOrderViewHolder
import io.cex.cex.ui.trade.orders.OrdersFragment
import io.cex.cex.ui.trade.orders.OrdersTabFragment
import io.cex.cex.ui.trade.trade.TradeGeneralFragment

@TradeScope
@Subcomponent(modules = [TradeModule::class])
interface TradeComponent {
    fun inject(tradeFragment: TradeFragment)
    fun inject(ordersFragment: OrdersFragment)
    fun inject(tradeFragment: TradeGeneralFragment)
    /**
     * The row view holders draw from the same component as the screens, so they get the same
     * TradeScope instances.
     */
    fun inject(adapter: ArchivedOrderViewHolder)
    fun inject(tradeFragment: HistoryFragment)
    fun inject(historyTabFragment: HistoryTabFragment)
    fun inject(adapter: OpenOrderViewHolder)
    fun inject(ordersTabFragment: OrdersTabFragment)
}
