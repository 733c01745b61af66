/*
 * The first test adds an account to the server and goes from the login form to the help screen and
 * on to the API-key form. It fills that form with the account's user id, key and secret. Results
 * are passed back by hand, innermost first: from the API screen to help, then from help to the
 * main screen. Each hand-off waits until the child screen is finishing. The passcode screen that
 * follows opens the main screen. The second test loads market prices on the trade tab, then
 * submits credentials the server does not know. It checks that the refusal banner appears and that
 * the ticker count held by the app has not changed.
 */
package io.cex.cex.account

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.banner
import io.cex.cex.account.AccountSteps.loginForm
import io.cex.cex.account.AccountSteps.returnResult
import io.cex.cex.account.AccountSteps.sent
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.app.App
import io.cex.cex.trade.TradeSteps
import io.cex.cex.ui.market.own.OwnMarketFragment
import io.cex.cex.ui.profile.login.ApiLoginActivity
import io.cex.cex.ui.profile.login.HowToLoginActivity
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.stub.server.AccountApi
import io.cex.ui.components.CInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Login with the website's API key, from the login form's help screen; a key the server refuses leaves what the app already holds. */
@RunWith(RobolectricTestRunner::class)
class ApiKeyLoginTest {

    /**
     * A new server is started and closed around each test.
     */
    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun apiKeyLoginThenPasscodeSetUp() {
        // The returned user carries the id, key and secret that are typed into the API form below.
        val user = AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        val main = loginForm()
        main.findViewById<View>(R.id.tvProblems).performClick()
        // The intent is peeked, not taken, because `next` consumes it and `returnResult` later
        // needs the intent that started the child.
        val toHelp = shadowOf(main).peekNextStartedActivity()
        val help = next(main, HowToLoginActivity::class.java)
        help.findViewById<View>(R.id.loginKeyButton).performClick()
        val toApi = shadowOf(help).peekNextStartedActivity()
        val api = next(help, ApiLoginActivity::class.java)
        api.findViewById<CInput>(R.id.userIdField).text = user.userId
        api.findViewById<CInput>(R.id.apiKeyField).text = user.key
        api.findViewById<CInput>(R.id.apiSecretField).text = user.secret
        api.findViewById<View>(R.id.loginButton).performClick()
        // The order matters: help receives the API screen's result first, then finishes, so the
        // main screen can take help's result.
        returnResult(help, toApi, api)
        returnResult(main, toHelp, help)
        val passcode = next(main, PassCodeActivity::class.java)
        // The same four digits are typed twice before the passcode screen moves on to the main
        // screen.
        typePasscode(passcode, "9753")
        typePasscode(passcode, "9753")
        next(passcode, MainActivity::class.java)
    }

    @Test
    fun aRefusedKeyKeepsTheMarketPricesTheAppHolds() {
        val main = loginForm()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        tabs.selectedItemId = R.id.trade_menu
        // Showing the trade tab's first page is what gets market prices into the shared market
        // provider waited on below.
        TradeSteps.page(main, 0, OwnMarketFragment::class.java)
        val market = App.sessionComponent.sharedSessionDataStorage().marketProvider
        waitFor("the market prices") { market.tickerList.isNotEmpty() }
        // Only the number of tickers is recorded and compared, not their contents.
        val held = market.tickerList.size
        tabs.selectedItemId = R.id.profile_menu
        // The form is rebuilt when the profile tab is selected again, so its help link is awaited
        // before clicking.
        waitFor("the login form") { main.findViewById<View>(R.id.tvProblems) != null }
        main.findViewById<View>(R.id.tvProblems).performClick()
        val help = next(main, HowToLoginActivity::class.java)
        help.findViewById<View>(R.id.loginKeyButton).performClick()
        val api = next(help, ApiLoginActivity::class.java)
        // These credentials match no account on the server, so the login is refused.
        api.findViewById<CInput>(R.id.userIdField).text = "up123456789"
        api.findViewById<CInput>(R.id.apiKeyField).text = "RefusedKey"
        api.findViewById<CInput>(R.id.apiSecretField).text = "RefusedSecret"
        api.findViewById<View>(R.id.loginButton).performClick()
        // `banner` returns the message of the last notification view in the screen's content, or
        // null while none is shown.
        waitFor("the refusal") { banner(api) == "Invalid API key" }
        assertEquals(held, market.tickerList.size)
    }
}
