/*
 * Walks from the splash screen to the trade tab's own market page, opens the chart of the first
 * listed pair, checks its candles and then presses the button that goes back to trading. The
 * chart's candle list is private, so the test reads it by reflection. The pair handed back is read
 * from the session's shared pair observer, not from the result intent, which carries only the OK
 * code.
 */
package io.cex.cex.trade

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.charts.ChartActivity
import io.cex.cex.ui.charts.ChartView
import io.cex.cex.ui.charts.model.CandleOHLCV
import io.cex.cex.ui.market.own.OwnMarketFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A market row opens the pair's chart with candles of the server's trades; "to trade" picks the pair. */
@RunWith(RobolectricTestRunner::class)
class ChartTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun aMarketRowOpensItsChart() {
        // With the intro off, the splash goes straight on to MainActivity.
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.trade_menu
        val market = TradeSteps.page(main, 0, OwnMarketFragment::class.java)
        val list = market.requireView().findViewById<RecyclerView>(R.id.fomRecyclerView)
        // Row 0 is the first ticker of the default market, and the wait repeats until it has a
        // view holder.
        waitFor("the BTC market") { LoggedIn.laidOut(list).findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val chart = next(main, ChartActivity::class.java)

        val view = chart.findViewById<ChartView>(R.id.chartView)
        // candles is a private field of ChartView; setting it accessible lets the test read it
        // although the view does not expose it.
        val candles = ChartView::class.java.getDeclaredField("candles").apply { isAccessible = true }
        waitFor("the candles") { (candles.get(view) as List<*>).isNotEmpty() }
        // Every close must lie between 0.03 and 0.1, the band the test expects for this pair's
        // trades, so candles of another pair or unscaled prices fail.
        assertTrue((candles.get(view) as List<*>).all { (it as CandleOHLCV).close > 0.03 && it.close < 0.1 })

        chart.findViewById<View>(R.id.toTrade).performClick()
        // The chart reports RESULT_OK to the activity that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(chart).resultCode)
        // ETH/BTC is the first row of the default list, as MarketListTest also finds only ETH:BTC
        // there.
        assertEquals(android.util.Pair("ETH", "BTC"), App.sessionComponent.sharedSessionDataStorage().newPairObserver.value)
    }
}
