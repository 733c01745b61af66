/*
 * A user who is not logged in picks the selected offer on the buy or sell side of the bundle tab.
 * The test records the offer's value, key and currencies. The action button then leads to the
 * bundle login form, where the user either logs in with an SMS code or registers. Results from the
 * 2FA screen or the registration screen are passed back to the main screen by hand. The bundle
 * passcode screen then opens a new main screen. `passcodeThenTrade` checks that this main screen
 * starts the matching buy or sell trade screen. It also checks that the trade screen's intent
 * carries the same four values recorded at the start.
 */
package io.cex.cex.account

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.back
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.fragment
import io.cex.cex.account.AccountSteps.pickCountry
import io.cex.cex.account.AccountSteps.returnResult
import io.cex.cex.account.AccountSteps.send
import io.cex.cex.account.AccountSteps.sent
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.bundles.BundleAdapter
import io.cex.cex.ui.bundles.BundleFragment
import io.cex.cex.ui.bundles.BundleSellTradeActivity
import io.cex.cex.ui.bundles.BundleTradeActivity
import io.cex.cex.ui.bundles.BuySellBundleFragment
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment
import io.cex.cex.ui.profile.login.passcode.PassCodeWithBundlesActivity
import io.cex.cex.ui.profile.registration.RegistrationVerifyEmailCodeFragment
import io.cex.cex.ui.profile.registration.RegistrationWithBundlesActivity
import io.cex.cex.ui.verification.unlock.UnlockTradingNotRestrictedActivity
import io.cex.stub.server.AccountApi
import io.cex.cex.ui.profile.registration.Verify2FAWithBundleActivity
import io.cex.ui.components.CInput
import io.cex.ui.components.CPinEntryView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user who is not logged in picks a bundle on the buy or the sell side, logs in (SMS code) or registers on the bundle flow's form, sets the passcode there and lands on the bundle's trade screen. */
@RunWith(RobolectricTestRunner::class)
class BundleLoginTest {

    /**
     * A new server is started and closed around each test.
     */
    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /** Takes the offer shown selected on the chosen side; returns the bundle login form and the offer's amounts and pair as the trade screen gets them. */
    private fun pickOffer(main: MainActivity, sell: Boolean): Pair<View, List<Any?>> {
        var tab: Fragment? = null
        waitFor("the buy tab") {
            tab = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer)
            tab is BuySellBundleFragment && tab!!.view != null
        }
        // Tab 1 is the sell side and tab 0 the buy side. The bundle fragment is taken at the same
        // index among the tab's child fragments, so their order must follow the tabs.
        tab!!.requireView().findViewById<TabLayout>(R.id.tlBuySellBundles).getTabAt(if (sell) 1 else 0)!!.select()
        val bundles = tab!!.childFragmentManager.fragments.filterIsInstance<BundleFragment>()[if (sell) 1 else 0]
        val list = bundles.requireView().findViewById<RecyclerView>(R.id.rvBundles)
        val offers = list.adapter as BundleAdapter
        // The adapter fills in asynchronously, and `selectedBundle` can only index into the list
        // once it is filled.
        waitFor("the offers") { offers.list.isNotEmpty() }
        val offer = offers.list[offers.selectedBundle]
        // The order matches the assertion in `passcodeThenTrade`: the offer's value as a string
        // and its key, then the pay currency and the get currency. On the trade intent these are
        // the bundle pair's first and second, then s1 and s2.
        val chosen = listOf(offer.value.toString(), offer.key, bundles.bundleCase.currentBundlePayCurrency, bundles.bundleCase.currentBundleGetCurrency)
        // With nobody logged in, the action replaces the base fragment with the bundle login form,
        // which is polled for below.
        bundles.requireView().findViewById<Button>(R.id.actionButton).performClick()
        var form: View? = null
        waitFor("the bundle login form") {
            form = (main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) as? LoginWithBundlesFragment)?.view
            form != null
        }
        return form!! to chosen
    }

    /** Sets the passcode on the bundle flow's passcode screen; checks the trade screen the main screen then opens (after the unlock screen a [newUser] gets first). */
    private fun passcodeThenTrade(main: MainActivity, sell: Boolean, chosen: List<Any?>, newUser: Boolean = false) {
        val passcode = next(main, PassCodeWithBundlesActivity::class.java)
        typePasscode(passcode, "3579")
        typePasscode(passcode, "3579")
        // The passcode screen starts a new main screen. The trade screen is then expected from
        // that new screen, not from the original one.
        val again = next(passcode, MainActivity::class.java)
        // A newly registered user first gets the unlock screen. After the names are saved it
        // finishes, and `back` pauses and resumes the main screen so it carries on to the trade
        // screen.
        if (newUser) {
            val names = next(again, UnlockTradingNotRestrictedActivity::class.java)
            names.findViewById<CInput>(R.id.firstNameInput).text = "Ada"
            names.findViewById<CInput>(R.id.lastNameInput).text = "Lovelace"
            names.findViewById<View>(R.id.startTrading).performClick()
            waitFor("the name saved") { names.isFinishing }
            back(again)
        }
        val trade = next(again, if (sell) BundleSellTradeActivity::class.java else BundleTradeActivity::class.java).intent
        // A Pair's `toList` gives first and second, and the two string extras are appended. This
        // builds a four-item list compared item by item with `chosen`.
        assertEquals(chosen, (trade.getSerializableExtra("bundle") as Pair<*, *>).toList() + trade.getStringExtra("s1") + trade.getStringExtra("s2"))
    }

    @Test
    fun loginFromABuyBundleOpensItsTradeScreen() {
        // The account uses SMS 2FA, so login goes through the verification screen instead of going
        // straight to the passcode.
        AccountApi.addAccount(server, "bob@example.com", sent("secret123"), "sms", "+44 7700 900123")
        val main = LoggedIn.main()
        val (form, chosen) = pickOffer(main, sell = false)
        form.findViewById<CInput>(R.id.emailView).text = "bob@example.com"
        form.findViewById<CInput>(R.id.passwordView).text = "secret123"
        form.findViewById<View>(R.id.btnLogin).performClick()
        // The start is awaited and peeked before `next` consumes it, because `returnResult` needs
        // the starting intent.
        waitFor("the 2FA screen") { shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(main).peekNextStartedActivity()
        val verify = next(main, Verify2FAWithBundleActivity::class.java)
        // The code entered is the one the server last issued for this account.
        verify.findViewById<CPinEntryView>(R.id.codeView).setText(AccountApi.lastCode(server, "bob@example.com"))
        verify.findViewById<View>(R.id.btnConfirm).performClick()
        // The verification screen's result is handed to the main screen, which then starts the
        // bundle passcode screen.
        returnResult(main, started, verify)
        passcodeThenTrade(main, sell = false, chosen)
        // Exactly one mobile key must exist for the account after this single login.
        assertEquals(1, AccountApi.mobileKeys(server, "bob@example.com"))
    }

    @Test
    fun registrationFromASellBundleOpensItsTradeScreen() {
        val main = LoggedIn.main()
        val (form, chosen) = pickOffer(main, sell = true)
        form.findViewById<View>(R.id.btnRegister).performClick()
        // Peeked before `next` so the registration's result can be returned against the intent
        // that started it.
        val started = shadowOf(main).peekNextStartedActivity()
        val registration = next(main, RegistrationWithBundlesActivity::class.java)
        registration.findViewById<CInput>(R.id.emailView).text = "new@example.com"
        registration.findViewById<CInput>(R.id.passwordView).text = "secret123"
        pickCountry(registration, "GB")
        send(registration)
        // The form is sent once the email-code step appears. Following the email link on the
        // server completes the registration, and the registration screen finishes.
        fragment(registration, RegistrationVerifyEmailCodeFragment::class.java)
        AccountApi.followEmailLink(server, "new@example.com")
        returnResult(main, started, registration)
        // The registered user has no names yet, so the unlock screen comes before the trade
        // screen.
        passcodeThenTrade(main, sell = true, chosen, newUser = true)
    }
}
