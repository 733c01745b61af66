package io.cex.cex.trade

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.StandInServers
import io.cex.cex.app.utils.Preferences
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.market.exchanges.ExchangesFragment
import io.cex.cex.ui.market.exchanges.tab.ExchangeDataAdapter
import io.cex.cex.ui.market.exchanges.tab.ExchangeTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The trade tab's exchanges page lists the venues' last BTC prices in the first market currency; a refresh the server fails clears them. */
@RunWith(RobolectricTestRunner::class)
class ExchangesTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun listsTheVenuesPricesOfBitcoin() {
        val list = usdPage().requireView().findViewById<RecyclerView>(R.id.fetRecyclerView)
        // Exactly three rows are expected, so the wait ends only once the whole list has arrived.
        waitFor("the venues") { (list.adapter as ExchangeDataAdapter).itemCount == 3 }
        val rows = (list.adapter as ExchangeDataAdapter).items
        assertEquals(listOf("Stand-in", "Kraken", "Bitstamp"), rows.map { it.market })
        assertEquals(listOf("USD", "USD", "USD"), rows.map { it.symbol2 })
        // Row 0 needs a view holder before its price text can be read.
        val row = LoggedIn.laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tvLastPrice).text.isNotEmpty())
    }

    @Test
    fun aFailedRefreshClearsTheVenues() {
        val tab = usdPage()
        val venues = tab.requireView().findViewById<RecyclerView>(R.id.fetRecyclerView).adapter as ExchangeDataAdapter
        waitFor("the venues") { venues.itemCount == 3 }
        // From here every request answers status 500, so the refresh below fails.
        server.setMaintenance(500)
        // Starts a refresh through the page's swipe layout.
        TradeSteps.pull(tab.requireView().findViewById(R.id.swipeLayout))
        waitFor("the venues cleared") { venues.itemCount == 0 }
    }

    /** The exchanges page of the trade tab, on its USD tab. */
    private fun usdPage(): ExchangeTabFragment {
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.trade_menu
        // Page 1 of the trade tab's pager is the exchanges page.
        val exchanges = TradeSteps.page(main, 1, ExchangesFragment::class.java)
        var tab: ExchangeTabFragment? = null
        waitFor("the USD page") {
            // Tabs are told apart by their currency argument, and a tab without a view is not yet
            // ready to be read.
            tab = exchanges.childFragmentManager.fragments.filterIsInstance<ExchangeTabFragment>().firstOrNull { it.arguments?.getString("currency") == "USD" && it.view != null }
            tab != null
        }
        return tab!!
    }
}
