/*
 * Withdraws euros to a card that the server holds as approved for the user, then checks the fee,
 * the total and the balance left on the server. The flow is to wait for the card list, type
 * amounts, read the commission and total fields, accept the terms and proceed. The test ends when
 * the success screen starts.
 */
package io.cex.cex.withdraw

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.ui.io.withdrawal.WithdrawalFIATActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalFiatSuccessActivity
import io.cex.stub.server.CardApi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Euros withdrawn to the user's approved card: the card, its limits and fees, then the withdrawal. */
@RunWith(RobolectricTestRunner::class)
class FiatWithdrawalTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun eurosToTheApprovedCard() {
        val user = Withdraw.user(server, "24680", "EUR" to "500")
        CardApi.addCard(server, user, "EUR", "4111111111111111", "JO PAYER", "12", "2030", "approved")
        val withdrawal = Withdraw.screen("EUR", WithdrawalFIATActivity::class.java).get()
        // Cards arrive asynchronously, so the amount is typed only after the adapter holds the
        // approved card.
        waitFor("the card") { withdrawal.cardsAdapter.cards.isNotEmpty() }

        withdrawal.findViewById<EditText>(R.id.currencyAmount).setText("10")
        assertEquals(View.VISIBLE, withdrawal.findViewById<View>(R.id.limitAlert).visibility)
        withdrawal.findViewById<EditText>(R.id.currencyAmount).setText("100")
        // the card's service commission, 1.5 % + 1, is what the server keeps
        assertEquals("2.50", withdrawal.findViewById<TextView>(R.id.pftdServiceCommissionValue).text.toString())
        // 100 − 2.50 = 97.50, where 2.50 is 1.5 of 100 plus 1.
        assertEquals("97.50", withdrawal.findViewById<TextView>(R.id.total).text.toString())
        assertEquals(true, withdrawal.findViewById<View>(R.id.btnProceed).isEnabled)
        withdrawal.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        withdrawal.findViewById<View>(R.id.btnProceed).performClick()

        Withdraw.started(withdrawal, WithdrawalFiatSuccessActivity::class.java)
        // 500 − 100: the whole amount leaves the balance, commission included.
        assertEquals("400", user.balances["EUR"]!!.stripTrailingZeros().toPlainString())
    }
}
