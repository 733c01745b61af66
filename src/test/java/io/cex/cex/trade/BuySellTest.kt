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
import io.cex.stub.server.Ledger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the trade tab, a limit buy below the market rests with its funds held, a market buy fills and moves the balances. */
@RunWith(RobolectricTestRunner::class)
class BuySellTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun limitBuyRestsAndMarketBuyFills() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "1000")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)

        OrderSteps.order(trade, console, GeneralTradingView.TAB.LIMIT, "0.01", "20000")
        waitFor("the funds held by the resting order") { user.balances["USD"]!!.compareTo("799.5".toBigDecimal()) == 0 }

        // a lone "." as the amount is no number: the buy is refused and nothing is asked
        console.findViewById<EditText>(R.id.leftField).setText(".")
        console.findViewById<EditText>(R.id.rightField).setText("20000")
        console.findViewById<android.view.View>(R.id.buyButton).performClick()
        assertTrue(trade.childFragmentManager.fragments.none { it is BottomSheetDialogFragment })

        OrderSteps.order(trade, console, GeneralTradingView.TAB.MARKET, "100", null)
        waitFor("the filled market buy") { (user.balances["BTC"] ?: java.math.BigDecimal.ZERO).signum() > 0 }
        assertTrue(user.balances["USD"]!! < "700".toBigDecimal())
    }

    /** A buy whose request fails (an HTTP error status, not a refusal in the server's answer) shows the error in a banner. */
    @Test
    fun aFailedBuyRequestShowsItsError() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "1000")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)

        server.setMaintenance(500)
        OrderSteps.order(trade, console, GeneralTradingView.TAB.MARKET, "100", null)
        waitFor("the error banner") { AccountSteps.banner(main) != null }
        assertEquals(main.getString(R.string.error_no_internet_connection), AccountSteps.banner(main))
    }

    /** A limit buy of an amount the balance pays only without its fee is refused with the most the balance buys once the fee is taken. */
    @Test
    fun aLimitBuyTheBalanceCannotPayWithItsFeeIsRefused() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "1000")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)
        val storage = io.cex.cex.app.App.sessionComponent.sharedSessionDataStorage()
        waitFor("the fee and the balance") {
            storage.getPairFee(android.util.Pair("BTC", "USD")).buy != "0" && storage.balanceProvider.getBalance("USD").toBigDecimal().compareTo("1000".toBigDecimal()) == 0
        }

        // 0.0499 BTC at 20000 is 998 USD, and 1000.495 with the 0.25 % fee; 1000 USD buy 0.049875 BTC
        console.findViewById<io.cex.ui.component.indicator.Indicator>(R.id.indicator).position = 1
        console.findViewById<EditText>(R.id.leftField).setText("0.0499")
        console.findViewById<EditText>(R.id.rightField).setText("20000")
        console.findViewById<android.view.View>(R.id.leftPart).performClick()
        console.findViewById<android.view.View>(R.id.buyButton).performClick()
        waitFor("the error banner") { AccountSteps.banner(main) != null || trade.childFragmentManager.fragments.any { it is BottomSheetDialogFragment } }
        assertEquals(main.getString(R.string.error_maximum_amount, "0.04987"), AccountSteps.banner(main))
        assertTrue(trade.childFragmentManager.fragments.none { it is BottomSheetDialogFragment })
    }

    /** A finger lifted past the right end of the part selector fills in the whole balance to spend, not more. */
    @Test
    fun thePartSelectorLiftedPastItsEndSpendsTheWholeBalance() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "1000")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)
        val balances = io.cex.cex.app.App.sessionComponent.sharedSessionDataStorage().balanceProvider
        waitFor("the balance") { balances.getBalance("USD").toBigDecimal().compareTo("1000".toBigDecimal()) == 0 }

        val selector = console.findViewById<io.cex.ui.components.PartSelectorView>(R.id.partSelector)
        val time = android.os.SystemClock.uptimeMillis()
        selector.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, selector.width / 2f, 20f, 0))
        selector.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 100, android.view.MotionEvent.ACTION_UP, selector.width + 40f, 20f, 0))
        assertEquals("1000.00", console.findViewById<EditText>(R.id.leftField).text.toString())
    }
}

/** Steps on the trade console: fill the form, press buy, confirm the dialog. */
object OrderSteps {
    fun order(trade: TradeGeneralFragment, console: GeneralTradingView, tab: GeneralTradingView.TAB, left: String, right: String?) {
        console.findViewById<io.cex.ui.component.indicator.Indicator>(R.id.indicator).position = if (tab == GeneralTradingView.TAB.MARKET) 0 else 1
        console.findViewById<EditText>(R.id.leftField).setText(left)
        right?.let { console.findViewById<EditText>(R.id.rightField).setText(it) }
        console.findViewById<android.view.View>(R.id.leftPart).performClick()
        var dialog: BottomSheetDialogFragment? = null
        // a market order waits for the first order book
        waitFor("the confirmation") {
            dialog = trade.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().firstOrNull { it.view != null }
            if (dialog == null && trade.childFragmentManager.fragments.none { it is BottomSheetDialogFragment }) {
                console.findViewById<android.view.View>(R.id.buyButton).performClick()
            }
            dialog != null
        }
        dialog!!.requireView().findViewById<android.view.View>(R.id.dttBtnConfirm).performClick()
        waitFor("the confirmation closed") { trade.childFragmentManager.fragments.none { it is BottomSheetDialogFragment } }
    }
}
