/*
 * Opens the pair selector from the trade tab's header, picks ETH:BTC in it and checks that the
 * selector hides, that the session's shared pair observer holds ETH/BTC and that the header text
 * follows. The selector is a child fragment of TradeFragment, shown over a background view whose
 * visibility tells whether it is open. Its header list and ticker list work as on the market page:
 * position 1 of the headers is the first market.
 */
package io.cex.cex.trade

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.trade.PairSelectorFragment
import io.cex.cex.ui.trade.PairSelectorRecycleView
import io.cex.cex.ui.trade.TradeFragment
import io.cex.cex.ui.trade.trade.TradeGeneralFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trade tab's header opens the pair selector; a picked row becomes the trade tab's pair and closes it. */
@RunWith(RobolectricTestRunner::class)
class PairSelectorTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun aPickedPairBecomesTheTradedPair() {
        // The signed-in user is needed, but the returned value is not.
        LoggedIn.user(server)
        val main = LoggedIn.main(R.id.trade_menu)
        TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val trade = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) as TradeFragment
        val background = trade.requireView().findViewById<View>(R.id.pairsSelectorBackground)
        trade.requireView().findViewById<View>(R.id.llChooseCurrency).performClick()
        // The background is checked without a wait, because the click shows it at once.
        assertEquals(View.VISIBLE, background.visibility)

        // single() fails the test if the selector fragment is missing or was added twice.
        val selector = trade.childFragmentManager.fragments.filterIsInstance<PairSelectorFragment>().single()
        val headers = selector.requireView().findViewById<PairSelectorRecycleView>(R.id.fomPairSelector)
        waitFor("the first market header") { LoggedIn.laidOut(headers).findViewHolderForAdapterPosition(1) != null }
        headers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val list = selector.requireView().findViewById<RecyclerView>(R.id.fomRecyclerView)
        waitFor("the BTC market in the selector") { selector.dataAdapter.tickers.any { it.pair == "ETH:BTC" } }
        // The index is taken from the adapter, so the click hits ETH:BTC wherever it sorts.
        val eth = selector.dataAdapter.tickers.indexOfFirst { it.pair == "ETH:BTC" }
        LoggedIn.laidOut(list).findViewHolderForAdapterPosition(eth)!!.itemView.performClick()

        waitFor("the selector closed") { background.visibility == View.GONE }
        // The pick is published through newPairObserver, as the chart's "to trade" button also
        // does.
        assertEquals(android.util.Pair("ETH", "BTC"), App.sessionComponent.sharedSessionDataStorage().newPairObserver.value)
        // The header is waited for, because its text changes only after the observer does.
        waitFor("the header") { trade.requireView().findViewById<TextView>(R.id.tvCurrencyPair).text.toString() == "ETH/BTC" }
    }
}
