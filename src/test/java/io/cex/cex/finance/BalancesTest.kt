/*
 * Reads the balance tab's RecyclerView into a map from currency code to shown amount, rebuilt on
 * every poll. Each test checks the map against balances seeded on the stub server. The first also
 * checks a deposit the ledger makes later, the estimated total, and that a header tap switches its
 * currency. The second taps the list's footer row and expects every row to go and the profile flag
 * to be set.
 */
package io.cex.cex.finance

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.ui.finance.FinanceListFragment
import io.cex.stub.server.Ledger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The balance tab lists the user's balances from the socket with a total estimated in EUR, then GBP, and hides zero balances. */
@RunWith(RobolectricTestRunner::class)
class BalancesTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * Gives an empty map while the list is not in the view tree, so waits can poll before the tab
     * exists; rows without a code view, such as the footer, are left out.
     */
    private fun rows(main: MainActivity): Map<String, String> {
        val list = main.findViewById<RecyclerView?>(R.id.fflFinanceLayout) ?: return emptyMap()
        return LoggedIn.laidOut(list).let { 0 until list.childCount }.map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.code) != null }
            .associate { it.findViewById<TextView>(R.id.code).text.toString() to it.findViewById<TextView>(R.id.amount).text.toString() }
    }

    @Test
    fun balancesWithAnEstimatedTotalAndAPushedDeposit() {
        val user = LoggedIn.user(server, "BTC" to "0.5", "USD" to "1000")
        val main = LoggedIn.main(R.id.balance_menu)
        waitFor("the balance list") {
            // Waits on both the fragment and the BTC row, since the list can exist before the
            // seeded balances show; 0.5 is shown as 0.50.
            main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) is FinanceListFragment && rows(main)["BTC"] == "0.50"
        }
        // All five currencies are listed though only BTC and USD were seeded.
        assertEquals(setOf("USD", "EUR", "GBP", "BTC", "ETH"), rows(main).keys)
        // 1000 is shown with a grouping comma and two decimals.
        assertEquals("1,000.00", rows(main)["USD"])
        waitFor("the estimated total") { main.findViewById<TextView>(R.id.fiatAmountTextView).text.isNotEmpty() }
        // BTC 0.5 at about 27500 EUR, and 1000 USD through BTC:USD and BTC:EUR
        val eur = main.findViewById<TextView>(R.id.fiatAmountTextView).text.toString().replace(",", "").toFloat()
        // Commas are stripped before parsing; the bounds give a range, not a single figure.
        assertTrue("$eur", eur > 12000f && eur < 17000f)
        assertEquals("EUR", main.findViewById<TextView>(R.id.estimatedInCurrency).text.toString())
        main.findViewById<android.view.View>(R.id.fflBalanceHeader).performClick()
        waitFor("the total in GBP") { main.findViewById<TextView>(R.id.estimatedInCurrency).text.toString() == "GBP" }

        // The deposit is made on the server after the tab is open, so 2.00 must reach the list
        // without reopening it.
        Ledger.deposit(server, user, "ETH", "2")
        waitFor("the pushed ETH balance") { rows(main)["ETH"] == "2.00" }
    }

    @Test
    fun hideZeroWithOnlyZeroBalancesLeavesNoRows() {
        LoggedIn.user(server)
        val main = LoggedIn.main(R.id.balance_menu)
        // A user with nothing seeded still gets five rows.
        waitFor("the zero balances") { rows(main).size == 5 }
        val list = main.findViewById<RecyclerView>(R.id.fflFinanceLayout)
        // The footer is the laid-out child with no code view; a click on it hides the zero
        // balances.
        val footer = LoggedIn.laidOut(list).let { 0 until list.childCount }.map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.code) == null }
        footer.performClick()
        waitFor("zero balances hidden") { rows(main).isEmpty() }
        // The setting is kept in the active profile, not only in the list.
        assertEquals(true, LoggedIn.activeProfile().isHiddenZeroBalanceCurrency)
    }
}
