/*
 * Runs the phone verification screen for a signed-in user. Its container shows one fragment per
 * step: phone entry, code submission, then the closing step. The step helper waits for each
 * fragment in turn. After a wrong code is refused, the stub server supplies the real SMS code.
 * Finally the stored user is checked for the confirmed phone.
 */
package io.cex.cex.account

import android.view.View
import android.widget.TextView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.banner
import io.cex.cex.app.App
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.profile.verification.phone.EndPhoneVerificationFragment
import io.cex.cex.ui.profile.verification.phone.PhoneVerificationActivity
import io.cex.cex.ui.profile.verification.phone.SubmitCodeVerificationFragment
import io.cex.cex.ui.utils.valueString
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A signed-in user without a phone gives one, confirms it with the SMS code and goes on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class PhoneVerificationTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * Waits until the container holds a fragment of [type] whose view has been created, then
     * returns that view. Pending transactions are run on every poll, since step changes are
     * committed asynchronously.
     */
    private fun <T> step(screen: PhoneVerificationActivity, type: Class<T>): View {
        var shown: androidx.fragment.app.Fragment? = null
        waitFor(type.simpleName) {
            screen.supportFragmentManager.executePendingTransactions()
            shown = screen.supportFragmentManager.findFragmentById(R.id.apv_container)
            type.isInstance(shown) && shown!!.view != null
        }
        return shown!!.requireView()
    }

    @Test
    fun newPhoneConfirmedWithTheSmsCode() {
        LoggedIn.signIn(server)
        LoggedIn.main()
        // nothing in the app starts this screen: opened without a phone, as for a user who has none
        val screen = Robolectric.buildActivity(PhoneVerificationActivity::class.java).setup().get()
        // The country code and the number are set separately; the next step shows them joined as
        // +447700900123.
        screen.findViewById<TextView>(R.id.codeView).text = "+44"
        screen.findViewById<TextView>(R.id.number).text = "7700900123"
        screen.findViewById<View>(R.id.btnSubmit).performClick()

        val submit = step(screen, SubmitCodeVerificationFragment::class.java)
        assertEquals("+447700900123", submit.findViewById<TextView>(R.id.tvPhoneNumber).text.toString())
        // 000000 must be refused with the invalid code banner before the real code is used.
        submit.findViewById<TextView>(R.id.codeView).text = "000000"
        submit.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("the wrong code message") { banner(screen) == valueString(R.string.error_invalid_two_factor_code) }
        // This is the code the stub server last issued for the signed-in account.
        submit.findViewById<TextView>(R.id.codeView).text = AccountApi.lastCode(server, "user@exchange.example")
        submit.findViewById<View>(R.id.btnSubmit).performClick()

        step(screen, EndPhoneVerificationFragment::class.java).findViewById<View>(R.id.btnClose).performClick()
        next(screen, MainActivity::class.java)
        // After the flow, the stored user config holds the phone and marks it as confirmed.
        val user = App.app.sessionComponent.provideCredentialStorage().currentUserConfig.user
        assertTrue(user.isConfirmedPhone)
        assertEquals("+447700900123", user.phone)
    }
}
