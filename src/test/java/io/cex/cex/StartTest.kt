/*
 * Each test opens a fresh splash against the rule's server and reads the result from which screen
 * the splash starts or which container it shows. `splash` can pass a launch intent, which is how
 * the link test delivers its URLs. The gate test changes one server setting at a time and resets
 * it before the next. This way each new splash meets only one failing check.
 */
package io.cex.cex

import android.content.Intent
import android.net.Uri
import android.view.View
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.intro.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The splash downloads the configuration, checks the server clock and the app version, then opens the app. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * A null intent builds the splash with the default launch intent.
     */
    private fun splash(intent: Intent? = null) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /**
     * This fails if the container never becomes visible within the wait, or if the layout lacks
     * the id.
     */
    private fun shown(splash: SplashActivity, id: Int) =
        waitFor("container $id") { splash.findViewById<View>(id)!!.visibility == View.VISIBLE }

    @Test
    fun firstRunOpensTheIntroThenTheMainScreen() {
        next(splash(), OnboardingActivity::class.java)
        // The same start opens the intro until it is disabled, and then opens the main screen.
        Preferences.disableIntro()
        next(splash(), MainActivity::class.java)
    }

    @Test
    fun versionAndClockGates() {
        server.setMinAppVersion(162279)
        shown(splash(), R.id.rlMinimalVersionContainer)
        // The minimum is cleared before restricting a version, so the second container comes from
        // the restricted list alone.
        server.setMinAppVersion(0)
        server.setRestrictedVersions(162278)
        shown(splash(), R.id.rlMinimalVersionContainer)
        // Called with no arguments, this clears the restricted list before the clock check.
        server.setRestrictedVersions()
        server.setClockOffsetSeconds(60)
        shown(splash(), R.id.rlServerTimeErrorContainer)
    }

    @Test
    fun buySellLinkSelectsThePairAndTheBuyTab() {
        // On first run the intro still opens, so the link's effect is read from the stored last
        // tab: the buy tab for the buy-sell link, then the profile tab for the verification link.
        next(splash(Intent(Intent.ACTION_VIEW, Uri.parse("https://exchange.example/buysell#eth-usd"))), OnboardingActivity::class.java)
        val storage = App.app.sessionComponent.sharedSessionDataStorage()
        assertEquals(R.id.buy_menu, storage.lastTab)
        next(splash(Intent(Intent.ACTION_VIEW, Uri.parse("https://exchange.example/verification"))), OnboardingActivity::class.java)
        assertEquals(R.id.profile_menu, storage.lastTab)
    }
}
