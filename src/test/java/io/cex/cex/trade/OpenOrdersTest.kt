/*
 * Places a resting limit buy and a market buy, then cancels the limit order from the open orders
 * page and checks both the list and the ledger. Worked numbers: 0.01 BTC at 20000 is 200 USD plus
 * a 0.5 fee, so 200.5 is held and 1000 becomes 799.5. Cancelling must add exactly 200.5 back to
 * whatever remains after the market buy. The orders fragment sits several fragment managers deep,
 * so all walks the tree to find it.
 */
package io.cex.cex.trade

import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.trade.orders.OrdersFragment
import io.cex.cex.ui.trade.orders.OrdersTabFragment
import io.cex.cex.ui.trade.trade.TradeGeneralFragment
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import io.cex.stub.server.Ledger
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A resting limit order shows in the open orders, a filled market order does not; cancelling it empties the list and returns the held funds. */
@RunWith(RobolectricTestRunner::class)
class OpenOrdersTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun cancelAnOpenOrder() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "1000")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)
        OrderSteps.order(trade, console, GeneralTradingView.TAB.LIMIT, "0.01", "20000")
        waitFor("the funds held") { user.balances["USD"]!!.compareTo("799.5".toBigDecimal()) == 0 }
        OrderSteps.order(trade, console, GeneralTradingView.TAB.MARKET, "100", null)
        val balances = io.cex.cex.app.App.sessionComponent.sharedSessionDataStorage().balanceProvider
        // The remaining USD is read only after the market buy has filled, so the later sum is
        // compared against a settled figure.
        waitFor("the filled market buy in the app") { balances.getBalance("BTC").toDouble() > 0 }
        val left = user.balances["USD"]!!

        // Page 3 of the trade tab holds the orders tabs.
        TradeSteps.page(main, 3, OrdersTabFragment::class.java)
        var orders: OrdersFragment? = null
        waitFor("the open order") {
            orders = main.supportFragmentManager.fragments.flatMap { all(it) }.filterIsInstance<OrdersFragment>().firstOrNull { it.view != null }
            // Only the limit order should be open, since the market one filled, so the row at
            // position 0 is the resting buy.
            orders?.view?.findViewById<RecyclerView>(R.id.foRecyclerView)?.let { LoggedIn.laidOut(it).findViewHolderForAdapterPosition(0) } != null
        }
        val list = orders!!.requireView().findViewById<RecyclerView>(R.id.foRecyclerView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.ioBtnCancelOrder).performClick()
        var confirm: NotificationDialogFragment? = null
        waitFor("the cancel confirmation") {
            // The cancel dialog is found by its tag in the orders fragment's child manager; the
            // safe cast gives null for anything else.
            confirm = orders!!.childFragmentManager.findFragmentByTag("cancel_order") as? NotificationDialogFragment
            confirm?.view != null
        }
        confirm!!.requireView().findViewById<android.view.View>(R.id.confirmButton).performClick()
        // The expected sum is left + 200.5, because the market buy's spend has already left the
        // balance.
        waitFor("the held funds returned") { user.balances["USD"]!!.compareTo(left + "200.5".toBigDecimal()) == 0 }
        waitFor("the empty list") { list.adapter!!.itemCount == 0 }
    }

    /**
     * Lists a fragment and all its descendants depth first, the fragment itself coming first.
     */
    private fun all(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> =
        listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
}
