/*
 * Covers e-mail and password login against the stub account server. Each test seeds an account
 * with addAccount, passing its password through sent, its 2FA type and its phone, and then fills
 * the login form. Success is measured by the number of mobile keys the server issued for the
 * account: 1 after a completed login and 0 after a refused one. Screens started for a result are
 * followed with next. Their results are passed back by hand with returnResult, using the intent
 * peeked before the screen is taken.
 */
package io.cex.cex.account

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.banner
import io.cex.cex.account.AccountSteps.logIn
import io.cex.cex.account.AccountSteps.loginForm
import io.cex.cex.account.AccountSteps.loggedIn
import io.cex.cex.account.AccountSteps.returnResult
import io.cex.cex.account.AccountSteps.sent
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.app.App
import io.cex.cex.ui.profile.login.Verify2FAActivity
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.cex.ui.utils.valueString
import io.cex.stub.server.AccountApi
import io.cex.ui.components.CPinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E-mail and password login, its 2FA code (an SMS code read from the SMS), passcode set-up after it; wrong password and code. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun emailLoginThenPasscodeSetUp() {
        loggedIn(server, "ann@example.com", "1357")
        assertEquals(1, AccountApi.mobileKeys(server, "ann@example.com"))
        assertTrue(App.app.sessionComponent.provideCredentialStorage().isAuthorized)
    }

    @Test
    fun wrongPasswordIsRefused() {
        // The account is seeded with 2FA type none and no phone, so the password alone decides the
        // outcome.
        AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        val main = loginForm()
        logIn(main, "ann@example.com", "secret124")
        waitFor("the wrong password message") { banner(main) == valueString(R.string.error_wrong_password) }
        // A refused password must not leave a mobile key on the server.
        assertEquals(0, AccountApi.mobileKeys(server, "ann@example.com"))
    }

    @Test
    fun smsCodeAfterPassword() {
        AccountApi.addAccount(server, "bob@example.com", sent("secret123"), "sms", "+44 7700 900123")
        val main = loginForm()
        logIn(main, "bob@example.com", "secret123")
        // The 2FA screen is started only after the server answers, so its intent is awaited before
        // it is peeked.
        waitFor("the 2FA screen") { shadowOf(main).peekNextStartedActivity() != null }
        // This is kept before next takes the screen, because returnResult needs the starting
        // intent to route the result of verify back to main.
        val started = shadowOf(main).peekNextStartedActivity()
        val verify = next(main, Verify2FAActivity::class.java)
        val code = verify.findViewById<CPinEntryView>(R.id.codeView)
        // A wrong code goes first, and the banner must show the invalid code message.
        code.setText("000000")
        verify.findViewById<android.view.View>(R.id.btnConfirm).performClick()
        waitFor("the wrong code message") { banner(verify) == valueString(R.string.error_invalid_two_factor_code) }
        // the phone's SMS retriever hands the app the SMS with the code
        verify.sendBroadcast(android.content.Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, valueString(R.string.profile_login_sms_prefix) + " " + AccountApi.lastCode(server, "bob@example.com")),
            SmsRetriever.SEND_PERMISSION)
        // The app's receiver fills the pin view from the SMS text. The wait passes once the pin
        // view equals the server's last code.
        waitFor("the code read from the SMS") { code.text.toString() == AccountApi.lastCode(server, "bob@example.com") }
        verify.findViewById<android.view.View>(R.id.btnConfirm).performClick()
        returnResult(main, started, verify)
        val passcode = next(main, PassCodeActivity::class.java)
        // The first entry sets the passcode and the second confirms it; only then does the main
        // screen follow.
        typePasscode(passcode, "2468")
        typePasscode(passcode, "2468")
        next(passcode, MainActivity::class.java)
        assertEquals(1, AccountApi.mobileKeys(server, "bob@example.com"))
    }
}
