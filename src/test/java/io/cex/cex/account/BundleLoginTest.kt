package io.cex.cex.account

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.returnResult
import io.cex.cex.account.AccountSteps.sent
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.bundles.BundleAdapter
import io.cex.cex.ui.bundles.BundleFragment
import io.cex.cex.ui.bundles.BuySellBundleFragment
import io.cex.cex.ui.profile.login.LoginWithBundlesFragment
import io.cex.cex.ui.profile.login.passcode.PassCodeWithBundlesActivity
import io.cex.stub.server.AccountApi
import io.cex.cex.ui.profile.registration.Verify2FAWithBundleActivity
import io.cex.ui.components.CInput
import io.cex.ui.components.CPinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J19: a user who is not logged in picks a bundle, logs in on the bundle flow's form with the SMS code and sets the passcode there. */
@RunWith(RobolectricTestRunner::class)
class BundleLoginTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun loginFromABundleThenPasscodeSetUp() {
        AccountApi.addAccount(server, "bob@example.com", sent("secret123"), "sms", "+44 7700 900123")
        val main = LoggedIn.main()
        var tab: Fragment? = null
        waitFor("the buy tab") {
            tab = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer)
            tab is BuySellBundleFragment && tab!!.view != null
        }
        val bundles = tab!!.childFragmentManager.fragments.filterIsInstance<BundleFragment>()[0]
        val list = bundles.requireView().findViewById<RecyclerView>(R.id.rvBundles)
        waitFor("the offers") { (list.adapter as BundleAdapter).list.isNotEmpty() }
        bundles.requireView().findViewById<Button>(R.id.actionButton).performClick()

        var form: View? = null
        waitFor("the bundle login form") {
            form = (main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) as? LoginWithBundlesFragment)?.view
            form != null
        }
        form!!.findViewById<CInput>(R.id.emailView).text = "bob@example.com"
        form!!.findViewById<CInput>(R.id.passwordView).text = "secret123"
        form!!.findViewById<View>(R.id.btnLogin).performClick()
        waitFor("the 2FA screen") { shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(main).peekNextStartedActivity()
        val verify = next(main, Verify2FAWithBundleActivity::class.java)
        verify.findViewById<CPinEntryView>(R.id.codeView).setText(AccountApi.lastCode(server, "bob@example.com"))
        verify.findViewById<View>(R.id.btnConfirm).performClick()
        returnResult(main, started, verify)
        val passcode = next(main, PassCodeWithBundlesActivity::class.java)
        typePasscode(passcode, "3579")
        typePasscode(passcode, "3579")
        var back: Intent? = null
        waitFor("the main screen of the bundle flow") {
            back = shadowOf(passcode).nextStartedActivity
            back != null
        }
        assertEquals(MainActivity::class.java.name, back!!.component!!.className)
        assertTrue(back!!.getBooleanExtra("withBundles", false))
        assertEquals(1, AccountApi.mobileKeys(server, "bob@example.com"))
    }
}
