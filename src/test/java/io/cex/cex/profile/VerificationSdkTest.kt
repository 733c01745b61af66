package io.cex.cex.profile

import android.app.Activity
import android.view.View
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.ui.verification.ForcedIdentityActivity
import io.cex.cex.ui.verification.unlock.UnlockTradingRestrictedActivity
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Forced identity and restricted unlock open the verification SDK and close once the profile reads verified. */
@RunWith(RobolectricTestRunner::class)
class VerificationSdkTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * Shared by both tests: button is the view id that starts verification on that screen, and the
     * screen must already be set up for a signed-in user.
     */
    private fun verifyFrom(screen: Activity, button: Int) {
        screen.findViewById<View>(button).performClick()
        // Reading nextStartedActivityForResult takes the recorded start, so it is read once, right
        // after the click.
        val sdk = shadowOf(screen).nextStartedActivityForResult
        assertEquals(2000, sdk.requestCode)
        // Only the class's package is checked, so any activity of the SDK passes.
        assertTrue(sdk.intent.component!!.className.startsWith("com.zentano.sdk."))
        AccountApi.setInfo(server, "user@exchange.example", "isVerified", true)
        shadowOf(screen).receiveResult(sdk.intent, Activity.RESULT_OK, null)
        // isFinishing turns true once finish() has been called, so the wait ends without the
        // activity having to be destroyed.
        waitFor("the screen closed on a verified profile") { screen.isFinishing }
    }

    @Test
    fun forcedIdentityClosesAfterVerification() {
        LoggedIn.signIn(server)
        verifyFrom(Robolectric.buildActivity(ForcedIdentityActivity::class.java).setup().get(), R.id.update)
    }

    @Test
    fun restrictedUnlockClosesAfterVerification() {
        LoggedIn.signIn(server)
        verifyFrom(Robolectric.buildActivity(UnlockTradingRestrictedActivity::class.java).setup().get(), R.id.startVerification)
    }
}
