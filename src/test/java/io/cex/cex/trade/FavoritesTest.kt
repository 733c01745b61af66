package io.cex.cex.trade

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.charts.ChartActivity
import io.cex.cex.ui.market.own.OwnMarketFragment
import io.cex.cex.ui.market.own.favorites.FavoritesActivity
import io.cex.cex.ui.market.own.favorites.FavoritesAdapter
import io.cex.cex.ui.market.own.favorites.FavoriteItem
import io.cex.cex.ui.market.own.favorites.Item
import io.cex.cex.ui.trade.PairSelectorRecycleView
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the market list, two pairs are added to the favourites, one removed again, and the list saved to the profile; a user without favourites stars a pair on its chart. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun editedFavouritesAreSaved() {
        val user = LoggedIn.user(server)
        val main = LoggedIn.main(R.id.trade_menu)
        TradeSteps.page(main, 0, OwnMarketFragment::class.java)
        main.findViewById<View>(R.id.ftEditFavs).performClick()
        // peekNextStartedActivity leaves the intent recorded, so nextStartedActivity below can
        // still take it and build the editor with the same extras.
        val started = shadowOf(main).peekNextStartedActivity()
        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val list = favorites.findViewById<RecyclerView>(R.id.afPairs)
        val adapter = list.adapter as FavoritesAdapter
        // Item rows are pairs that can still be added; FavoriteItem rows are the ones already
        // chosen.
        waitFor("the pairs") { adapter.items.any { it is Item } }
        tap(list, "BTC:USD")
        tap(list, "ETH:USD")
        // Newest first: ETH:USD, tapped last, sits at the top of the chosen rows.
        assertEquals(listOf("ETH:USD", "BTC:USD"), adapter.items.filterIsInstance<FavoriteItem>().map { it.pair })
        // The position is looked up again, because adding favourites shifted the rows.
        val eth = adapter.items.indexOfFirst { it is FavoriteItem && it.pair == "ETH:USD" }
        LoggedIn.laidOut(list).findViewHolderForAdapterPosition(eth)!!.itemView.findViewById<View>(R.id.ifpRemove).performClick()

        favorites.findViewById<View>(R.id.afDone).performClick()
        // Lets main receive the editor's result for the intent recorded above.
        AccountSteps.returnResult(main, started, favorites)
        assertEquals(Activity.RESULT_OK, shadowOf(favorites).resultCode)
        // Only BTC:USD may remain after the removal.
        assertEquals("[\"BTC:USD\"]", AccountApi.info(server, user.email, "favPairs").toString())
    }

    @Test
    fun aUserWithoutFavouritesStarsAPairFromTheChart() {
        val user = LoggedIn.user(server)
        val main = LoggedIn.main(R.id.trade_menu)
        val market = TradeSteps.page(main, 0, OwnMarketFragment::class.java)
        val selector = market.requireView().findViewById<PairSelectorRecycleView>(R.id.fomPairSelector)
        // Position 0 of the selector belongs to the favourites, so position 1 is the first market.
        waitFor("the first market after the favourites") { selector.findViewHolderForAdapterPosition(1) != null }
        selector.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val list = market.requireView().findViewById<RecyclerView>(R.id.fomRecyclerView)
        waitFor("its pairs") { LoggedIn.laidOut(list).findViewHolderForAdapterPosition(0) != null }
        // The pair is read from the adapter before the click, so the expected saved value matches
        // whichever market sorts first.
        val pair = market.dataAdapter.tickers[0].pair
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The chart's toolbar action button stars the pair; its id comes from the app's prod
        // resources.
        next(main, ChartActivity::class.java).findViewById<View>(io.cex.app.prod.R.id.toolbarActionButton).performClick()
        // This is a wait, not an assert, because the save reaches the server some time after the
        // click.
        waitFor("the star saved") { AccountApi.info(server, user.email, "favPairs")?.toString() == "[\"$pair\"]" }
    }

    /**
     * Taps the addable row of pair; if the pair is missing, indexOfFirst gives -1, no holder
     * exists there, and the !! fails the test.
     */
    private fun tap(list: RecyclerView, pair: String) {
        val position = (list.adapter as FavoritesAdapter).items.indexOfFirst { it is Item && it.pair == pair }
        LoggedIn.laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
