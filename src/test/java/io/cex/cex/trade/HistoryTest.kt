package io.cex.cex.trade

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.trade.TradeFragment
import io.cex.cex.ui.trade.history.AllPairsHistoryFragment
import io.cex.cex.ui.trade.history.HistoryFragment
import io.cex.cex.ui.trade.history.HistoryTabFragment
import io.cex.cex.ui.trade.trade.TradeGeneralFragment
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import io.cex.stub.server.Ledger
import io.cex.stub.server.MarketMoves
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A market buy shows in the pair's history with what it cost in total; once the price has risen, tapping it fills the market sell form. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun aProfitableBuyPrefillsTheMarketSell() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "1000")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)
        val balances = io.cex.cex.app.App.sessionComponent.sharedSessionDataStorage().balanceProvider
        // Waits until the app's own balance, not only the server's, covers the 100 USD order.
        waitFor("the dollars in the app") { balances.getBalance("USD").toDouble() >= 100.0 }
        OrderSteps.order(trade, console, GeneralTradingView.TAB.MARKET, "100", null)
        waitFor("the filled buy") { user.balances["BTC"]!!.signum() > 0 }
        MarketMoves.moveTo(server, "BTC:USD", "33000")

        val tab = TradeSteps.page(main, 4, HistoryTabFragment::class.java)
        // The tab holds both a per-pair and an all-pairs history fragment, and the per-pair one
        // that has a view is picked.
        val history = tab.childFragmentManager.fragments.first { it is HistoryFragment && it !is AllPairsHistoryFragment && it.view != null }
        TradeSteps.pull(history.requireView().findViewById(R.id.swipeLayout))
        val list = history.requireView().findViewById<RecyclerView>(R.id.fhRecyclerView)
        waitFor("the profitable row") {
            // The wait ends once the refreshed row 0 shows its reorder mark, which the test
            // expects only for a profitable buy.
            LoggedIn.laidOut(list).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.reOrder)?.visibility == View.VISIBLE
        }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The cost is derived from the ledger: if 899.75 USD remain, spent is 100.25 and the row
        // must read "100.25 USD", formatted to two places in English.
        val spent = "1000".toBigDecimal() - user.balances["USD"]!!
        assertEquals(String.format(java.util.Locale.ENGLISH, "%.2f USD", spent.toFloat()), row.findViewById<TextView>(R.id.ihTotal).text.toString())
        row.performClick()

        val pager = (main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) as TradeFragment)
            .requireView().findViewById<ViewPager>(io.cex.app.prod.R.id.fmPager)
        // Page 2 of the pager is the trade console.
        waitFor("the trade page") { pager.currentItem == 2 }
        // The whole BTC balance, in plain notation, must fill the right field.
        assertEquals(user.balances["BTC"]!!.toPlainString(), console.findViewById<EditText>(R.id.rightField).text.toString())
    }
}
