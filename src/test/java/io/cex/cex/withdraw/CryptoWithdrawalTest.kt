/*
 * Drives the crypto withdrawal screen end to end against the server from the StandInServers rule,
 * then checks the balance the server keeps for the user. Each test first builds a signed-in user
 * with Withdraw.user. withPin follows one shared path: withdrawal screen, new address and amount,
 * proceed, the PIN keypad, and the result handed back to the withdrawal screen, which then starts
 * the success or the failure screen. The last test stays on the withdrawal screen to check when
 * proceed is enabled and when the limit screen opens.
 */
package io.cex.cex.withdraw

import android.view.View
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.StandInServers
import io.cex.cex.ui.io.IncreaseLimitActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoSuccessActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalFailedActivity
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A crypto withdrawal to a new saved address with its commission, the limit check and the withdrawal PIN; a wrong PIN, the balance, an amount that is no number and the limit. */
@RunWith(RobolectricTestRunner::class)
class CryptoWithdrawalTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * Only "24680", the PIN the tests give Withdraw.user, counts as correct here, so changing one
     * means changing the other. For that PIN the success screen must start and null is returned;
     * for any other PIN the started failure screen is returned.
     */
    private fun withPin(pin: String): WithdrawalFailedActivity? {
        val screen = Withdraw.screen("BTC", WithdrawalCryptoActivity::class.java)
        val withdrawal = screen.get()
        Withdraw.toNewAddress(withdrawal, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT", "0.1")
        // The BTC provider commission must already be shown before proceeding. toNewAddress waits
        // for it to load.
        assertEquals("0.0005", withdrawal.findViewById<TextView>(R.id.pftdProviderCommissionValue).text.toString())
        withdrawal.findViewById<View>(R.id.btnProceed).performClick()
        val ask = Withdraw.started(withdrawal, ProvideWpcActivity::class.java).get()
        Withdraw.type(ask.findViewById(R.id.passwordView), pin)
        // Passing null makes returnTo hand back the PIN screen's own result intent.
        Withdraw.returnTo(screen, ask, null)
        return if (pin == "24680") {
            Withdraw.started(withdrawal, WithdrawalCryptoSuccessActivity::class.java)
            null
        } else Withdraw.started(withdrawal, WithdrawalFailedActivity::class.java).get()
    }

    @Test
    fun bitcoinToANewAddressWithThePin() {
        val user = Withdraw.user(server, "24680", "BTC" to "0.5")
        withPin("24680")
        // 0.5 minus the 0.1 withdrawn: the 0.0005 commission is not taken from this balance.
        // stripTrailingZeros lets a value such as 0.40 compare as "0.4".
        assertEquals("0.4", user.balances["BTC"]!!.stripTrailingZeros().toPlainString())
    }

    @Test
    fun aWrongPinShowsItsFailureAndKeepsTheBalance() {
        val user = Withdraw.user(server, "24680", "BTC" to "0.5")
        val failed = withPin("11111")!!
        assertEquals(failed.getString(R.string.error_wrong_withdrawal_code), failed.findViewById<TextView>(R.id.reasonMessage).text.toString())
        assertEquals("0.5", user.balances["BTC"]!!.stripTrailingZeros().toPlainString())
    }

    @Test
    fun aboveTheBalanceCannotProceedAndAboveTheDayLimitAsksToRaiseIt() {
        val user = Withdraw.user(server, "24680", "BTC" to "2")
        val withdrawal = Withdraw.screen("BTC", WithdrawalCryptoActivity::class.java).get()
        Withdraw.toNewAddress(withdrawal, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT", "2.5")
        // 2.5 is above the balance of 2, so proceed is disabled and the limit alert shows without
        // any click.
        assertFalse(withdrawal.findViewById<View>(R.id.btnProceed).isEnabled)
        assertEquals(View.VISIBLE, withdrawal.findViewById<View>(R.id.limitAlert).visibility)

        // "0.5" with the 0 and then the 5 deleted leaves "." behind: no amount, so no proceed
        val amount = withdrawal.findViewById<android.widget.EditText>(R.id.currencyAmount)
        amount.setText("0.5")
        assertTrue(withdrawal.findViewById<View>(R.id.btnProceed).isEnabled)
        amount.text.delete(0, 1)
        amount.text.delete(1, 2)
        assertFalse(withdrawal.findViewById<View>(R.id.btnProceed).isEnabled)

        // the day's BTC limit is 1
        withdrawal.findViewById<android.widget.EditText>(R.id.currencyAmount).setText("1.5")
        withdrawal.findViewById<View>(R.id.btnProceed).performClick()
        val raise = Withdraw.started(withdrawal, IncreaseLimitActivity::class.java).get()
        assertEquals(raise.getString(R.string.we_love_the_enthusiasm_but_this_amount_exceeds_your_current_account_limit),
                raise.findViewById<TextView>(R.id.messageTitle).text.toString())
    }
}
