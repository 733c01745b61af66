/*
 * Checks that the card's daily usage counts only credited deposits. The server gets one credited
 * EUR deposit of 100, one declined deposit of 120 and an approved card. The test goes from the
 * balance tab to the EUR report and then to the card deposit screen. It waits for the EUR card
 * deposit limit report, opens "My limits", and reads the daily used value from the dialog.
 */
package io.cex.cex.withdraw

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.finance.LoggedIn
import io.cex.cex.network.requests.Direction
import io.cex.cex.ui.finance.FinanceReportActivity
import io.cex.cex.ui.io.deposit.DepositFIATActivity
import io.cex.stub.server.CardApi
import io.cex.stub.server.Ledger
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "My limits" on the card screen shows the day's and month's usage of the card's instrument from get_account_usage: credited deposits, not declined ones. */
@RunWith(RobolectricTestRunner::class)
class LimitsTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun myLimitsShowTodaysDeposits() {
        val user = Withdraw.user(server, null)
        Ledger.deposit(server, user, "EUR", "100")
        // A declined deposit of 120, recorded at the current EUR balance, which the deposit above
        // must already have set. It must not count toward usage.
        Ledger.record(server, user, "deposit", "EUR", "120", user.balances["EUR"]!!, "", "declined")
        CardApi.addCard(server, user, "EUR", "4111111111111111", "JO PAYER", "12", "2030", "approved")
        val main = LoggedIn.main(R.id.balance_menu)
        var row: View? = null
        // The balance list fills asynchronously, so the EUR row is searched among the laid-out
        // children until it appears.
        waitFor("the EUR row") {
            val list = main.findViewById<RecyclerView?>(R.id.fflFinanceLayout)
            row = list?.let { LoggedIn.laidOut(it) }?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
                ?.firstOrNull { it.findViewById<TextView?>(R.id.code)?.text == "EUR" }
            row != null
        }
        row!!.performClick()
        val report = next(main, FinanceReportActivity::class.java)
        report.findViewById<View>(R.id.deposit).performClick()
        val deposit = next(report, DepositFIATActivity::class.java)
        // The EUR card deposit limit report must be in the balance provider before My limits is
        // opened.
        waitFor("the card's limits") { App.sessionComponent.sharedSessionDataStorage().balanceProvider.getLimitReport("EUR", "card", Direction.DEPOSIT) != null }

        deposit.findViewById<View>(R.id.vflMyLimits).performClick()
        var dialog: DialogFragment? = null
        waitFor("the limits") {
            dialog = deposit.supportFragmentManager.findFragmentByTag("limits") as DialogFragment?
            dialog?.view != null
        }
        val used = dialog!!.requireView().findViewById<TextView>(R.id.dlDailyLimitUsedValue).text.toString()
        // The value must start with 100.00, the credited deposit alone, not 220.00 with the
        // declined one added. 5000.00 must also appear in the same text. The text itself is the
        // failure message.
        assertTrue(used, used.startsWith("100.00") && used.contains("5000.00"))
    }
}
