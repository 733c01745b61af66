/*
 * Opens the deposit currency list for a user holding 100 USD, checks its title and the five codes
 * it loads, types a search, and picks the one row left. The row map from DepositSteps.rows is
 * rebuilt on each poll, so each wait sees the list as currently laid out.
 */
package io.cex.cex.deposit

import android.widget.EditText
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.io.deposit.DepositFIATActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The balance tab's deposit button lists the currencies open for deposit; a search narrows it and a pick opens that currency's deposit. */
@RunWith(RobolectricTestRunner::class)
class CurrencyListTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun searchAndPickACurrencyToDeposit() {
        LoggedIn.user(server, "USD" to "100")
        val list = DepositSteps.currencyList()
        assertEquals(list.getString(R.string.all_deposit), list.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Exactly these five codes must be shown; an extra or missing row keeps the wait polling.
        waitFor("the currencies") { DepositSteps.rows(list).keys == setOf("USD", "EUR", "GBP", "BTC", "ETH") }

        // The query dollar is not part of any code, yet USD remains, so the search matches more
        // than the code.
        list.findViewById<EditText>(R.id.aclQuery).setText("dollar")
        waitFor("the search result") { DepositSteps.rows(list).keys == setOf("USD") }

        DepositSteps.rows(list).getValue("USD").performClick()
        val deposit = next(list, DepositFIATActivity::class.java)
        // The picked row's code reaches the deposit screen as its currency.
        assertEquals("USD", deposit.currency)
    }
}
