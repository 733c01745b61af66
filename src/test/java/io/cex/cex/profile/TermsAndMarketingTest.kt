/*
 * Tests how the main screen asks for terms and marketing consent. mainWithTerms sets the user's
 * terms status on the server and reloads the profile, so the app already holds that status when
 * the main screen opens. A "UK" status shows the terms sheet, whose OK makes the status ACCEPTED.
 * A "US" status opens VerificationTermsActivity instead, where changing user signs out and leaves
 * the status alone. The marketing sheet needs no setup; ticking it and pressing OK saves TRUE.
 */
package io.cex.cex.profile

import android.os.Looper
import android.widget.CheckBox
import android.view.View
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.ui.gdpr.MarketingAcceptFragment
import io.cex.cex.ui.gdpr.TOSAcceptFragment
import io.cex.cex.ui.verification.VerificationTermsActivity
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Terms re-acceptance (UK sheet, US screen) and marketing consent, as the main screen asks them. */
@RunWith(RobolectricTestRunner::class)
class TermsAndMarketingTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    private fun mainWithTerms(status: String): MainActivity {
        val user = LoggedIn.signIn(server)
        AccountApi.setInfo(server, user.email, "termsStatus", status)
        // The reload is needed before main opens; otherwise the app would still hold the status
        // from sign-in.
        ProfileSteps.reloadProfile()
        return LoggedIn.main()
    }

    @Test
    fun ukTermsAreAcceptedInTheSheet() {
        val main = mainWithTerms("UK")
        // Idling lets the sheet be added under its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("tosFragment") as TOSAcceptFragment
        sheet.requireView().findViewById<View>(R.id.btnOk).performClick()
        // Polls the server until the sheet's OK has been sent.
        waitFor("the terms accepted") { AccountApi.info(server, "user@exchange.example", "termsStatus").asString == "ACCEPTED" }
        assertEquals("ACCEPTED", ProfileSteps.reloadProfile().termsAndPolicyStatus().name)
    }

    @Test
    fun usTermsDeclinedLogTheUserOut() {
        val main = mainWithTerms("US")
        val terms = next(main, VerificationTermsActivity::class.java)
        // The US status never adds the sheet.
        assertNull(main.supportFragmentManager.findFragmentByTag("tosFragment"))
        terms.findViewById<View>(R.id.changeUser).performClick()
        // Changing user returns to the main screen signed out.
        next(terms, MainActivity::class.java)
        assertFalse(LoggedIn.profileCase().credentialStorage.isAuthorized())
        assertEquals("US", AccountApi.info(server, "user@exchange.example", "termsStatus").asString)
    }

    @Test
    fun marketingConsentIsSaved() {
        // The signed-in user is not needed; sign-in only has to happen before the main screen
        // opens.
        val main = LoggedIn.signIn(server).let { LoggedIn.main() }
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.findFragmentByTag("marketingFragment") as MarketingAcceptFragment
        sheet.requireView().findViewById<CheckBox>(R.id.checkboxMarketing).isChecked = true
        sheet.requireView().findViewById<View>(R.id.btnOk).performClick()
        // The safe call allows for no value being stored before the consent is saved.
        waitFor("the consent saved") { AccountApi.info(server, "user@exchange.example", "marketingAccept")?.asString == "TRUE" }
        assertEquals("TRUE", ProfileSteps.reloadProfile().user.marketing.name)
    }
}
