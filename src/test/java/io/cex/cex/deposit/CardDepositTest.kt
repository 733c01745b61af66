/*
 * Tests both outcomes of a card deposit that reaches the 3-D Secure step. They share one setup
 * that seeds a zero USD balance and an approved card, opens the USD deposit from the currency
 * list, fills the amount, CVV and terms, and proceeds until TDSActivity opens. Each test then
 * answers the bank page through DepositSteps.answer, hands the TDS screen's result back to the
 * deposit activity by hand, and checks which screen follows and what the stub server's balance
 * holds.
 */
package io.cex.cex.deposit

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.io.deposit.DepositFIATActivity
import io.cex.cex.ui.io.deposit.DepositFailedActivity
import io.cex.cex.ui.io.deposit.DepositSuccessActivity
import io.cex.cex.ui.io.deposit.TDSActivity
import io.cex.stub.server.CardApi
import io.cex.stub.server.DepositApi
import io.cex.stub.server.User
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A card deposit from a verified card, the CVV sent encrypted, then the bank's 3-D Secure page; confirmed it ends on the success screen, declined on the failure screen. */
@RunWith(RobolectricTestRunner::class)
class CardDepositTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server
    /**
     * Set by depositToThreeDSecure; each test must call that first, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: User

    /** Deposits 100 USD from the user's card with its CVV, up to the 3-D Secure page the app opens. */
    private fun depositToThreeDSecure(): Pair<DepositFIATActivity, TDSActivity> {
        user = LoggedIn.user(server, "USD" to "0")
        val card = CardApi.addCard(server, user, "USD", "4111111111111111", "JANE DOE", "12", "2030", "approved")
        // The stub server is told the card's CVV; the same 737 is typed into the card's view
        // below, so the values must stay equal.
        DepositApi.setCvv(server, card, "737")
        val list = DepositSteps.currencyList()
        waitFor("the currencies") { "USD" in DepositSteps.rows(list) }
        DepositSteps.rows(list).getValue("USD").performClick()
        val deposit = next(list, DepositFIATActivity::class.java)
        val pager = deposit.findViewById<ViewPager>(R.id.vpCards)
        // Waits for both the adapter's cards and the view of the pager's current page, since the
        // CVV field is read from that view; a null entry means the page is not yet built.
        waitFor("the card") { deposit.depositCreditCardsAdapter.cards.isNotEmpty() && deposit.depositCreditCardsAdapter.views[pager.currentItem] != null }

        deposit.findViewById<EditText>(R.id.currencyAmount).setText("100")
        // No provider commission here, so the total equals the amount: 100 + 0.00 = 100.00.
        assertEquals("0.00", deposit.findViewById<TextView>(R.id.pftdProviderCommissionValue).text.toString())
        assertEquals("100.00", deposit.findViewById<TextView>(R.id.total).text.toString())
        deposit.depositCreditCardsAdapter.views[pager.currentItem]!!.findViewById<EditText>(R.id.etCvv).setText("737")
        deposit.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        deposit.findViewById<AppCompatButton>(R.id.btnProceed).performClick()
        // Both activities are returned because the TDS screen's result must later be delivered to
        // the deposit screen.
        return deposit to next(deposit, TDSActivity::class.java)
    }

    /**
     * Delivers the finished TDS screen's result code and intent to the deposit activity, through
     * its shadow, as its activity result; the next screen is chosen from them.
     */
    private fun returned(deposit: DepositFIATActivity, tds: TDSActivity) {
        shadowOf(deposit).receiveResult(tds.intent, shadowOf(tds).resultCode, shadowOf(tds).resultIntent)
    }

    @Test
    fun confirmedCardDepositEndsOnSuccess() {
        val (deposit, tds) = depositToThreeDSecure()
        DepositSteps.answer(tds, "confirm")
        // The confirm answer finishes TDSActivity with RESULT_OK, checked before that result is
        // passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(tds).resultCode)
        returned(deposit, tds)
        val success = next(deposit, DepositSuccessActivity::class.java)
        assertEquals("Deposit confirmed", success.findViewById<TextView>(R.id.depositTitle).text.toString())
        assertEquals("100", success.findViewById<TextView>(R.id.depositAmount).text.toString())
        assertEquals("100.00", success.findViewById<TextView>(R.id.depositTotal).text.toString())
        // The stub server's USD balance went from 0 to 100.00.
        assertEquals("100.00", user.balances["USD"]!!.toPlainString())
        // The app's own balance arrives separately, in the session's balance provider, so it is
        // polled rather than read once.
        waitFor("the pushed balance") { App.sessionComponent.sharedSessionDataStorage().balanceProvider.getBalance("USD").toFloat() == 100f }
    }

    @Test
    fun declinedThreeDSecureEndsOnFailureAndLeavesTheBalance() {
        val (deposit, tds) = depositToThreeDSecure()
        // Only the screen chosen from the result is checked here, not the result code.
        DepositSteps.answer(tds, "decline")
        returned(deposit, tds)
        val failed = next(deposit, DepositFailedActivity::class.java)
        assertEquals("Deposit declined", failed.findViewById<TextView>(R.id.failTitle).text.toString())
        // A signum of 0 means the USD balance is still zero, whatever its scale.
        assertEquals(0, user.balances["USD"]!!.signum())
    }
}
