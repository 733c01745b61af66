/*
 * Withdraws ETH for a user who has no withdrawal PIN, so proceeding leads through creating one.
 * The PIN screen swaps fragments in one container: create (digits entered twice), SMS
 * verification, then created. Each step is awaited before acting on it. Once the PIN screen
 * finishes, its result goes back to the withdrawal screen. The withdrawal must then succeed and
 * the server balance must drop by the amount.
 */
package io.cex.cex.withdraw

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoActivity
import io.cex.cex.ui.io.withdrawal.WithdrawalCryptoSuccessActivity
import io.cex.cex.ui.io.withdrawal.wpc.CreateWpcFragment
import io.cex.cex.ui.io.withdrawal.wpc.ProvideWpcActivity
import io.cex.cex.ui.io.withdrawal.wpc.Verify2FAFragment
import io.cex.cex.ui.io.withdrawal.wpc.WpcCreatedFragment
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Without a withdrawal PIN, the PIN screen creates one (entered twice), confirms it with the SMS code and the withdrawal goes on with it. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalPinTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * The fragment now in the PIN screen's container. The steps below wait on both its type and
     * its view, since a fragment can be attached before its view exists.
     */
    private fun shown(activity: ProvideWpcActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.flFragmentContainer)

    @Test
    fun createThePinWithTheSmsCodeThenWithdraw() {
        val user = Withdraw.user(server, null, "ETH" to "1")
        val screen = Withdraw.screen("ETH", WithdrawalCryptoActivity::class.java)
        val withdrawal = screen.get()
        Withdraw.toNewAddress(withdrawal, "0x52908400098527886E0F7030069857D2E4169EE7", "0.1")
        withdrawal.findViewById<View>(R.id.btnProceed).performClick()

        val pin = Withdraw.started(withdrawal, ProvideWpcActivity::class.java).get()
        waitFor("the create step") { shown(pin) is CreateWpcFragment && shown(pin)!!.view != null }
        val points = pin.findViewById<View>(R.id.passwordView)
        // The same five digits are typed twice, as the entry and then its confirmation. keys
        // commits them through the view's input connection rather than tapping buttons.
        Withdraw.keys(points, "13579")
        Withdraw.keys(points, "13579")
        waitFor("the SMS step") { shown(pin) is Verify2FAFragment && shown(pin)!!.view != null }
        pin.findViewById<View>(R.id.tvSendSms).performClick()
        // The code that the server recorded for the user's SMS is read back through AccountApi and
        // typed in.
        waitFor("the SMS") { AccountApi.lastCode(server, Withdraw.EMAIL) != null }
        pin.findViewById<EditText>(R.id.codeView).setText(AccountApi.lastCode(server, Withdraw.EMAIL))
        pin.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the PIN created") { shown(pin) is WpcCreatedFragment && shown(pin)!!.view != null }
        assertTrue(App.sessionComponent.provideCredentialStorage().currentUserConfig.isWpcSet)
        pin.findViewById<View>(R.id.actionButton).performClick()
        assertTrue(pin.isFinishing)

        Withdraw.returnTo(screen, pin, null)
        Withdraw.started(withdrawal, WithdrawalCryptoSuccessActivity::class.java)
        // 1 minus the 0.1 withdrawn with the new PIN.
        assertEquals("0.9", user.balances["ETH"]!!.stripTrailingZeros().toPlainString())
    }
}
