/*
 * Places a limit buy of 0.015 BTC at 20000 USD through the trade console and reads the
 * confirmation sheet before anything is confirmed. The fee is waited for first, because the
 * sheet's total includes the pair's buy fee, which the app loads apart from the form. Worked
 * numbers: 0.015 × 20000 = 300 USD, plus the 0.25 % fee of 0.75, gives the expected 300.75 USD.
 */
package io.cex.cex.trade

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.trade.trade.TradeGeneralFragment
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import io.cex.stub.server.Ledger
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The limit buy's confirmation sheet shows the fractional amount and the total with its fee, not whole coins. */
@RunWith(RobolectricTestRunner::class)
class ConfirmationSheetTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun limitBuyConfirmationShowsTheFractionalAmount() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "1000")
        val main = LoggedIn.main(R.id.trade_menu)
        val trade = TradeSteps.page(main, 2, TradeGeneralFragment::class.java)
        val console = trade.requireView().findViewById<GeneralTradingView>(R.id.tradeConsole)
        waitFor("the fee") { io.cex.cex.app.App.sessionComponent.sharedSessionDataStorage().getPairFee(android.util.Pair("BTC", "USD")).buy != "0" }
        // Position 1 of the indicator is the limit tab and 0 the market tab, as OrderSteps also
        // sets them.
        console.findViewById<io.cex.ui.component.indicator.Indicator>(R.id.indicator).position = 1
        console.findViewById<EditText>(R.id.leftField).setText("0.015")
        console.findViewById<EditText>(R.id.rightField).setText("20000")
        console.findViewById<android.view.View>(R.id.leftPart).performClick()
        console.findViewById<android.view.View>(R.id.buyButton).performClick()
        var dialog: BottomSheetDialogFragment? = null
        waitFor("the confirmation") {
            // Only a sheet whose view exists counts, so a dialog fragment still being added is
            // never read too early.
            dialog = trade.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().firstOrNull { it.view != null }
            dialog != null
        }
        val sheet = dialog!!.requireView()
        // Eight decimals are expected: 0.015 must not be rounded to a whole coin.
        assertEquals("0.01500000 BTC", sheet.findViewById<TextView>(R.id.dttAmountValue).text.toString())
        assertEquals("300.75 USD", sheet.findViewById<TextView>(R.id.dttTotalValue).text.toString())
    }
}
