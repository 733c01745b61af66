/*
 * Robolectric tests of the balance tab's currency history screen, run against the local exchange
 * server that the servers rule supplies. Each test creates a user, posts deposits through Ledger,
 * opens the main screen on the balance tab, finds the currency's row and taps it to reach
 * FinanceReportActivity. rows() lays a list out before reading its children, so every check sees
 * only the rows the RecyclerView has bound. Checks that depend on server data go through waitFor.
 */
package io.cex.cex.finance

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.ui.finance.FinanceReportActivity
import io.cex.stub.server.Ledger
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A currency's row opens its history from raw_tx_history and its trading pairs; a pair goes back for the trade tab. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * Re-measures and lays out the list on each call, then collects its attached children: only
     * the bound, visible rows, not every adapter item, so an empty result may just mean nothing is
     * bound yet.
     */
    private fun rows(list: RecyclerView) = LoggedIn.laidOut(list).let { (0 until list.childCount).map { list.getChildAt(it) } }

    /** Opens the history of [code] from its row on the balance tab; its list of operations. */
    private fun history(code: String): RecyclerView {
        val main = LoggedIn.main(R.id.balance_menu)
        var row: android.view.View? = null
        // The balance list fills asynchronously, so the lookup repeats until a row whose code text
        // equals [code] is bound.
        waitFor("the $code row") {
            row = main.findViewById<RecyclerView?>(R.id.fflFinanceLayout)?.let { rows(it) }?.firstOrNull { it.findViewById<TextView?>(R.id.code)?.text == code }
            row != null
        }
        row!!.performClick()
        return next(main, FinanceReportActivity::class.java).findViewById(R.id.list)
    }

    private fun card(row: android.view.View) = row.findViewById<TextView>(R.id.cardNumber).text.toString()

    @Test
    fun bitcoinHistoryAndItsPairs() {
        // No starting balances are passed; the BTC balance comes from the deposit on the next
        // line.
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "BTC", "0.25")
        val main = LoggedIn.main(R.id.balance_menu)
        var btc: android.view.View? = null
        waitFor("the BTC row") {
            val list = main.findViewById<RecyclerView?>(R.id.fflFinanceLayout)
            btc = list?.let { rows(it) }?.firstOrNull { it.findViewById<TextView?>(R.id.code)?.text == "BTC" }
            btc != null
        }
        btc!!.performClick()
        val report = next(main, FinanceReportActivity::class.java)

        val history = report.findViewById<RecyclerView>(R.id.list)
        waitFor("the deposit") { rows(history).size == 1 }
        assertEquals("Deposit", rows(history)[0].findViewById<TextView>(R.id.type).text.toString())

        val pairs = report.findViewById<RecyclerView>(R.id.listTradingPairs)
        waitFor("the trading pairs") { rows(pairs).isNotEmpty() }
        val pair = rows(pairs)[0]
        val name = pair.findViewById<TextView>(R.id.pair).text.toString()
        pair.performClick()
        // Tapping a pair closes the report with RESULT_OK and hands the pair name back in the
        // "pair" extra; the session storage's last tab becomes the trade tab.
        assertEquals(true, report.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        assertEquals(name, shadowOf(report).resultIntent.getStringExtra("pair"))
        // A pair name such as BTC:USD splits at ":" to BTC, the currency whose history was opened.
        assertEquals("BTC", name.split(":")[0])
        assertEquals(R.id.trade_menu, App.sessionComponent.sharedSessionDataStorage().lastTab)
    }

    /** A USD deposit from a card whose comment is only "12" shows in the history as card XXXX-XXXX-XXXX-12. */
    @Test
    fun aShortCardCommentShowsWhole() {
        val user = LoggedIn.user(server)
        Ledger.deposit(server, user, "USD", "100", "12")
        val history = history("USD")
        waitFor("the deposit") { rows(history).size == 1 }
        assertEquals("XXXX-XXXX-XXXX-12", card(rows(history)[0]))
    }

    /** Scrolling a long USD history past the one deposit from card 1234 shows that card on no other deposit. */
    @Test
    fun scrolledRowsShowOnlyTheirOwnCard() {
        val user = LoggedIn.user(server)
        // 31 deposits in all, and only the last one carries a card comment.
        repeat(30) { Ledger.deposit(server, user, "USD", "10") }
        Ledger.deposit(server, user, "USD", "10", "1234")
        val history = history("USD")
        waitFor("the history") { rows(history).isNotEmpty() }
        history.scrollBy(0, 100_000)
        // Rows bound after the scroll reuse views, so a card text left over from an earlier
        // binding would appear here as a second distinct value; an empty row list would also fail,
        // since exactly [""] is expected.
        assertEquals(listOf(""), rows(history).map { card(it) }.distinct())
    }
}
