package io.cex.cex.trade

import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.trade.trade.TradeGeneralFragment
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** Sells: a limit sell above the market rests with its coins held, a market sell fills; the validator's errors. */
@RunWith(RobolectricTestRunner::class)
class SellTest {

    @get:Rule
    val servers = StandInServers()
    /**
     * A getter, so each use reads the rule's current server rather than a value captured when the
     * test instance is built.
     */
    private val server get() = servers.server

    @Test
    fun limitSellRestsAndMarketSellFills() {
        val user = LoggedIn.user(server, "BTC" to "0.05")
        val trade = TradeSteps.page(LoggedIn.main(R.id.trade_menu), 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)

        // On the limit tab the left field is the amount and the right field is the price. Resting
        // 0.01 of the 0.05 BTC leaves 0.05 − 0.01 = 0.04 available.
        SellSteps.sell(trade, console, GeneralTradingView.TAB.LIMIT, "0.01", "40000")
        waitFor("the coins held by the resting order") { user.balances["BTC"]!!.compareTo("0.04".toBigDecimal()) == 0 }

        // On the market tab the left field is left untouched (null) and the right field takes the
        // amount. Selling 0.02 of the remaining 0.04 leaves 0.02.
        SellSteps.sell(trade, console, GeneralTradingView.TAB.MARKET, null, "0.02")
        waitFor("the filled market sell") { user.balances["BTC"]!!.compareTo("0.02".toBigDecimal()) == 0 }
        assertTrue(user.balances["USD"]!! > BigDecimal("500"))
    }

    @Test
    fun theValidatorRefusesAPriceOutsideTheBoundariesTooSmallAnAmountAndMoreThanTheBalance() {
        val user = LoggedIn.user(server, "BTC" to "0.5")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)

        // A price of 50 is below the boundary, so the banner must show 100 formatted with five
        // decimals, "100.00000" where the decimal separator is a dot.
        SellSteps.fill(console, GeneralTradingView.TAB.LIMIT, "0.01", "50")
        console.findViewById<android.view.View>(R.id.sellButton).performClick()
        waitFor("the price error") { AccountSteps.banner(main) == main.getString(R.string.error_minimum_price, String.format("%.5f", 100f)) }

        // 0.0001 is under the minimum lot of 0.001, which is shown as "0.00100".
        SellSteps.fill(console, GeneralTradingView.TAB.LIMIT, "0.0001", "40000")
        console.findViewById<android.view.View>(R.id.sellButton).performClick()
        waitFor("the minimum lot error") { AccountSteps.banner(main) == main.getString(R.string.error_minimum_amount, String.format("%.5f", 0.001f)) }

        SellSteps.fill(console, GeneralTradingView.TAB.LIMIT, "1", "40000")
        console.findViewById<android.view.View>(R.id.sellButton).performClick()
        // 1 BTC is more than the 0.5 held, so the banner names 0.5 as the maximum.
        waitFor("the balance error") { AccountSteps.banner(main) == main.getString(R.string.error_maximum_amount, String.format("%.5f", 0.5f)) }
        // None of the three refusals may open the confirmation sheet or move the balance.
        assertTrue(trade.childFragmentManager.fragments.none { it is BottomSheetDialogFragment })
        assertEquals(0, BigDecimal("0.5").compareTo(user.balances["BTC"]))
    }
}

/** Steps on the trade console's sell side: fill the form, press sell, confirm the dialog. */
object SellSteps {
    fun fill(console: GeneralTradingView, tab: GeneralTradingView.TAB, left: String?, right: String) {
        // Position 0 of the indicator is the market tab, and any other tab sets position 1.
        console.findViewById<io.cex.ui.component.indicator.Indicator>(R.id.indicator).position = if (tab == GeneralTradingView.TAB.MARKET) 0 else 1
        left?.let { console.findViewById<EditText>(R.id.leftField).setText(it) }
        console.findViewById<EditText>(R.id.rightField).setText(right)
        console.findViewById<android.view.View>(R.id.rightPart).performClick()
    }

    fun sell(trade: TradeGeneralFragment, console: GeneralTradingView, tab: GeneralTradingView.TAB, left: String?, right: String) {
        fill(console, tab, left, right)
        var dialog: BottomSheetDialogFragment? = null
        // a market sell waits for the first order book
        waitFor("the confirmation") {
            // Only a sheet whose view already exists is taken, so the confirm button can be found
            // on it.
            dialog = trade.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().firstOrNull { it.view != null }
            // Sell is pressed again only while there is no bottom sheet at all. This retries a
            // press that was ignored, but never presses while a sheet is still being created.
            if (dialog == null && trade.childFragmentManager.fragments.none { it is BottomSheetDialogFragment }) {
                console.findViewById<android.view.View>(R.id.sellButton).performClick()
            }
            dialog != null
        }
        dialog!!.requireView().findViewById<android.view.View>(R.id.dttBtnConfirm).performClick()
        // Waiting for the sheet to close matters for the next sell in the same test, because its
        // retry only presses when no sheet is present.
        waitFor("the confirmation closed") { trade.childFragmentManager.fragments.none { it is BottomSheetDialogFragment } }
    }
}
