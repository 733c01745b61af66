/*
 * Covers registration from the login form, and e-mail verification of a signed-in user, against
 * the stub account server. form and register open and fill the form, pickCountry and pickState
 * choose the location, and send submits it. The wait for the e-mail link runs its timers on
 * RxJava's computation scheduler. waitingOn therefore swaps in a TestScheduler while that fragment
 * starts, and the tests then move time by hand. The server records what was sent, which is read
 * back with AccountApi.info. setMaintenance(500) makes the server's answers fail and 0 restores
 * them.
 */
package io.cex.cex.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.banner
import io.cex.cex.account.AccountSteps.fragment
import io.cex.cex.account.AccountSteps.pickCountry
import io.cex.cex.account.AccountSteps.picker
import io.cex.cex.account.AccountSteps.loginForm
import io.cex.cex.account.AccountSteps.returnResult
import io.cex.cex.account.AccountSteps.savedProfile
import io.cex.cex.account.AccountSteps.send
import io.cex.cex.account.AccountSteps.sent
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.app.utils.Preferences
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.cex.ui.profile.registration.RegistrationActivity
import io.cex.cex.ui.profile.registration.RegistrationFragment
import io.cex.cex.ui.profile.registration.RegistrationVerifyEmailCodeFragment
import io.cex.cex.ui.profile.verification.email.VerifyEmailActivity
import io.cex.cex.ui.profile.verification.email.VerifyEmailCodeFragment
import io.cex.cex.ui.profile.verification.email.VerifyEmailThankYouFragment
import io.cex.cex.ui.utils.valueString
import io.cex.stub.server.AccountApi
import io.cex.ui.components.CInput
import io.cex.cex.app.App
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Registration with the e-mail confirmation wait, in a US state, and an e-mail the server already has, e-mail verification of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server
    /**
     * Intent that started the registration screen, kept by form for returnResult; it is null until
     * form runs.
     */
    private var toRegistration: android.content.Intent? = null

    /** Opens the registration form from the login form and types [email] and a password. */
    private fun form(main: MainActivity, email: String): RegistrationActivity {
        // The register button on the login form opens the registration screen for a result.
        main.findViewById<View>(R.id.btnRegister).performClick()
        // Peeked before next takes the screen, because returnResult needs it later.
        toRegistration = shadowOf(main).peekNextStartedActivity()
        val registration = next(main, RegistrationActivity::class.java)
        // The password is fixed to secret123 for every registration here.
        registration.findViewById<CInput>(R.id.emailView).text = email
        registration.findViewById<CInput>(R.id.passwordView).text = "secret123"
        return registration
    }

    /** Opens the registration form from the login form and sends it for [email] in Great Britain. */
    private fun register(main: MainActivity, email: String): RegistrationActivity {
        val registration = form(main, email)
        pickCountry(registration, "GB")
        send(registration)
        return registration
    }

    @Test
    fun registrationWaitsForTheEmailLink() {
        val main = loginForm()
        val registration = register(main, "new@example.com")
        // The link wait fragment appears once the server accepts the registration.
        fragment(registration, RegistrationVerifyEmailCodeFragment::class.java)
        // Following the link on the stub server ends the wait, and the registration screen then
        // returns its result to the login form.
        AccountApi.followEmailLink(server, "new@example.com")
        returnResult(main, toRegistration!!, registration)
        val passcode = next(main, PassCodeActivity::class.java)
        typePasscode(passcode, "8642")
        typePasscode(passcode, "8642")
        next(passcode, MainActivity::class.java)
        assertEquals(1, AccountApi.mobileKeys(server, "new@example.com"))
    }

    /** Registers [email] from the login form, with the timers of the wait for the e-mail link on [clock]. */
    private fun waitingOn(clock: TestScheduler, main: MainActivity, email: String): RegistrationActivity {
        val registration = form(main, email)
        pickCountry(registration, "GB")
        // The handler is installed only around send and the fragment's start, so the timers
        // created then use clock. The finally resets it even if the fragment never shows, so later
        // code gets the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        send(registration)
        try { fragment(registration, RegistrationVerifyEmailCodeFragment::class.java) } finally { RxJavaPlugins.setComputationSchedulerHandler(null) }
        return registration
    }

    /** One check for the e-mail link fails, the user follows the link afterwards, and the next check ends the wait with success. */
    @Test
    fun aFailedCheckForTheEmailLinkKeepsWaiting() {
        val clock = TestScheduler()
        val registration = waitingOn(clock, loginForm(), "new@example.com")
        // From here the server fails requests, so the check due after 10 s fails.
        server.setMaintenance(500)
        // Fires the first check at 10 s while the server is failing.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        // the app's requests run one after another on RxJava's single thread: this waits until the check is answered
        Completable.complete().subscribeOn(Schedulers.single()).blockingAwait()
        // The server answers again, so the link followed now is seen by the next check.
        server.setMaintenance(0)
        AccountApi.followEmailLink(server, "new@example.com")
        // The second check, at 20 s in total, sees the followed link and ends the wait.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        waitFor("the wait to end") { registration.isFinishing }
        // The wait ends with RESULT_OK on the registration screen.
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
    }

    /** On the wait for the e-mail link, a resend that fails shows its error. */
    @Test
    fun aFailedResendShowsItsError() {
        val clock = TestScheduler()
        val registration = waitingOn(clock, loginForm(), "new@example.com")
        val wait = fragment(registration, RegistrationVerifyEmailCodeFragment::class.java).requireView()
        // The resend link appears once 5 minutes have passed on the clock.
        clock.advanceTimeBy(5, TimeUnit.MINUTES)
        waitFor("the resend link") { wait.findViewById<View>(R.id.tvResendCode).isShown }
        // The resend request now fails, and the banner must show the no internet connection
        // message for it.
        server.setMaintenance(500)
        wait.findViewById<View>(R.id.tvResendCode).performClick()
        waitFor("the error banner") { banner(registration) != null }
        assertEquals(valueString(R.string.error_no_internet_connection), banner(registration))
    }

    /** Picks the US state [name] once the form has loaded the states. */
    private fun pickState(registration: RegistrationActivity, name: String) {
        // The states come from the server, so picking waits until the form's list has entries.
        waitFor("the US states") { fragment(registration, RegistrationFragment::class.java).states.isNotEmpty() }
        // Opens the state picker, whose second child is the list, and lays it out so its rows
        // exist as child views. Only laid-out rows are searched, and first throws if none has the
        // text [name].
        val states = LoggedIn.laidOut((picker(registration, R.id.stateView, "").view as ViewGroup).getChildAt(1) as RecyclerView)
        (0 until states.childCount).map { states.getChildAt(it) as TextView }.first { it.text == name }.performClick()
    }

    @Test
    fun aUsRegistrationCarriesTheStateAndTheTermsFollowTheCountry() {
        // The country is changed several times before sending, to check the state and terms rules.
        val registration = form(loginForm(), "us@example.com")
        pickCountry(registration, "US")
        pickState(registration, "California")
        // GI shows its own terms text in the form.
        pickCountry(registration, "GI")
        assertEquals(valueString(R.string.registration_terms_gi), registration.findViewById<TextView>(R.id.termsText).text.toString())
        // Back to US: the California state picked earlier is still sent with it.
        pickCountry(registration, "US")
        send(registration)
        fragment(registration, RegistrationVerifyEmailCodeFragment::class.java)

        // The server stores the location that was sent, as country and state.
        val location = AccountApi.info(server, "us@example.com", "userLocation").asJsonObject
        assertEquals("US CA", "${location["country"].asString} ${location["state"].asString}")
        // A US registration carries the US terms status.
        assertEquals("US", AccountApi.info(server, "us@example.com", "termsStatus").asString)
    }

    @Test
    fun anotherCountryAfterTheUsSendsNoStateAndTheUkTerms() {
        val registration = form(loginForm(), "gb@example.com")
        pickCountry(registration, "US")
        pickState(registration, "California")
        // the terms are not ticked yet, so this first try is refused
        registration.findViewById<View>(R.id.btnRegister).performClick()
        // Switching to GB after a state was picked makes the form send only the country.
        pickCountry(registration, "GB")
        send(registration)
        fragment(registration, RegistrationVerifyEmailCodeFragment::class.java)

        // The stored location has no state key at all.
        assertEquals("{\"country\":\"GB\"}", AccountApi.info(server, "gb@example.com", "userLocation").toString())
        // A GB registration carries the UK terms status.
        assertEquals("UK", AccountApi.info(server, "gb@example.com", "termsStatus").asString)
    }

    @Test
    fun emailTheServerHasIsRefused() {
        AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        // Registers the same e-mail as the seeded account.
        val registration = register(loginForm(), "ann@example.com")
        waitFor("the wrong e-mail message") { banner(registration) == valueString(R.string.error_wrong_email) }
        // A refused registration stays on the form fragment.
        assertTrue(registration.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is RegistrationFragment)
    }

    @Test
    fun unconfirmedEmailIsVerifiedWithTheCode() {
        val user = AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        AccountApi.unconfirmEmail(server, "ann@example.com")
        // A saved, active profile with passcode 4321, so the profile tab shows the passcode check.
        savedProfile(user, "4321", active = true)
        // Skips the intro so the splash goes straight to MainActivity.
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.profile_menu
        var check: ViewGroup? = null
        // Pending transactions are run on every poll; the check is present once its container has
        // a child.
        waitFor("the passcode check") {
            main.supportFragmentManager.executePendingTransactions()
            check = main.findViewById(R.id.rlFragmentContainer)
            check != null && check!!.childCount > 0
        }
        typePasscode(check!!, "4321")

        val verify = next(main, VerifyEmailActivity::class.java)
        // A new address, different from the account's own.
        verify.findViewById<EditText>(R.id.etEmail).setText("ann@new.example")
        // the code screen's timers run on this clock: its profile re-read every 10 s, the resend link after 5 minutes
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        verify.findViewById<View>(R.id.btnSubmit).performClick()
        // The finally restores the real scheduler once the code fragment is up, even if the wait
        // fails.
        val code = try { fragment(verify, VerifyEmailCodeFragment::class.java).requireView() } finally { RxJavaPlugins.setComputationSchedulerHandler(null) }
        // The first code sent to the new address is kept so the resent code can be told apart from
        // it.
        val sent = AccountApi.lastCode(server, "ann@new.example")
        // At 10 s the first profile re-read brings the new e-mail into the stored user.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        waitFor("the profile re-read") { App.app.sessionComponent.profileCase().credentialStorage.currentUserConfig.user.email == "ann@new.example" }
        // 290 s more makes 300 s, the 5 minutes after which the resend link shows.
        clock.advanceTimeBy(290, TimeUnit.SECONDS)
        waitFor("the resend link") { code.findViewById<View>(R.id.tvResendCode).isShown }
        code.findViewById<View>(R.id.tvResendCode).performClick()
        // The wait passes once a second code, different from the first, exists for the new
        // address.
        waitFor("the code sent again to the new address") { AccountApi.lastCode(server, "ann@new.example").let { it != null && it != sent } }
        code.findViewById<EditText>(R.id.etEmailCode).setText(AccountApi.lastCode(server, "ann@new.example"))
        code.findViewById<View>(R.id.btnSubmit).performClick()
        // The thank-you step's confirm leads back to MainActivity.
        fragment(verify, VerifyEmailThankYouFragment::class.java).requireView().findViewById<View>(R.id.btnConfirm).performClick()
        next(verify, MainActivity::class.java)
    }
}
