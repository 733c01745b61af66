/*
 * Starts from the splash screen with the intro off, opens the trade tab's market page and checks
 * which tickers the list holds for each quote currency picked in the header row above it. The
 * default market holds only ETH:BTC. Clicking header position 1 switches to USD, whose pairs are
 * compared sorted, so their order in the list does not matter.
 */
package io.cex.cex.trade

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.StandInServers
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.market.own.OwnMarketFragment
import io.cex.cex.ui.trade.PairSelectorRecycleView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The trade tab's market list shows the server's tickers of the quote currency picked above it. */
@RunWith(RobolectricTestRunner::class)
class MarketListTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun showsTheTickersOfTheChosenQuoteCurrency() {
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.trade_menu
        val market = TradeSteps.page(main, 0, OwnMarketFragment::class.java)
        val list = market.requireView().findViewById<RecyclerView>(R.id.fomRecyclerView)
        // An item count above 0 means the first market's tickers have arrived.
        waitFor("the BTC market") { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("ETH:BTC"), market.dataAdapter.tickers.map { it.pair })

        val selector = market.requireView().findViewById<PairSelectorRecycleView>(R.id.fomPairSelector)
        // Header 1 is the USD market here, and the wait covers the header list's own loading.
        waitFor("the USD header") { selector.findViewHolderForAdapterPosition(1) != null }
        selector.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // This is waited for, because switching markets reloads the tickers.
        waitFor("the USD market") { market.dataAdapter.tickers.map { it.pair }.sorted() == listOf("BTC:USD", "ETH:USD") }
    }
}
