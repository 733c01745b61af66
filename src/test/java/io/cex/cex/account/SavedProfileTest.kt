/*
 * Covers what the app does with a profile saved on the device. A saved profile can be unlocked
 * with the passcode or a fingerprint, or the user can log out and then log back in through the
 * saved profiles screen. Each test either seeds the server account and the saved profile, or logs
 * in fully. The app then starts from SplashActivity with the intro off. savedProfiles waits for
 * ProfilesLoginFragment, whose container holds the passcode check. Authorization is read from the
 * session's credential storage, and the server's mobile key count shows whether a new key was
 * issued.
 */
package io.cex.cex.account

import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.banner
import io.cex.cex.account.AccountSteps.clearPasscode
import io.cex.cex.account.AccountSteps.loggedIn
import io.cex.cex.account.AccountSteps.savedProfile
import io.cex.cex.account.AccountSteps.sent
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.profile.login.ProfilesLoginFragment
import io.cex.cex.ui.utils.valueString
import io.cex.stub.server.AccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/** Saved profiles, unlock with the passcode or an enrolled fingerprint, log out. */
@RunWith(RobolectricTestRunner::class)
class SavedProfileTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * Starts the app from the splash with the intro off, then switches to the profile tab and runs
     * pending fragment transactions so the tab's content is attached.
     */
    private fun profileTab(): MainActivity {
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.profile_menu
        main.supportFragmentManager.executePendingTransactions()
        return main
    }

    private fun savedProfiles(main: MainActivity): View {
        var screen: View? = null
        waitFor("the saved profiles") {
            // The safe cast yields null while another fragment fills the container, so the wait
            // goes on.
            screen = (main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) as? ProfilesLoginFragment)?.view
            screen != null
        }
        return screen!!
    }

    @Test
    fun unlockWithPasscode() {
        val user = AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        savedProfile(user, "4321", active = true)
        val main = profileTab()
        val check = savedProfiles(main).findViewById<ViewGroup>(R.id.rlFragmentContainer)
        // The passcode check is added to the container only after the saved profiles screen shows.
        waitFor("the passcode check") { check.childCount > 0 }
        // A wrong passcode goes first, and the entry is cleared before the right one is typed.
        typePasscode(check, "1111")
        waitFor("the wrong passcode message") { banner(main) == valueString(R.string.profile_passcode_wrong) }
        clearPasscode(check)
        typePasscode(check, "4321")
        next(main, MainActivity::class.java)
        assertTrue(App.app.sessionComponent.provideCredentialStorage().isAuthorized)
    }

    @Test
    fun unlockWithAFingerprint() {
        val user = AccountApi.addAccount(server, "ann@example.com", sent("secret123"), "none", "")
        savedProfile(user, "4321", active = true)
        // Robolectric's fingerprint manager, set up with hardware present and one enrolled
        // fingerprint.
        val prints = Shadow.extract<ShadowFingerprintManager>(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        prints.setIsHardwareDetected(true)
        prints.setDefaultFingerprints(1)
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        // No tab is selected here, yet the saved profiles screen appears on launch.
        val check = savedProfiles(main).findViewById<ViewGroup>(R.id.rlFragmentContainer)
        waitFor("the passcode check") { check.childCount > 0 }
        // A failed fingerprint must leave the passcode field enabled.
        prints.authenticationFails()
        assertTrue(check.findViewById<View>(R.id.passwordView).isEnabled)
        prints.authenticationSucceeds()
        next(main, MainActivity::class.java)
        assertTrue(App.app.sessionComponent.provideCredentialStorage().isAuthorized)
    }

    @Test
    fun logOutThenLogInWithTheSavedProfile() {
        var main = loggedIn(server, "ann@example.com", "1357")
        // what the profile menu's "change user" confirm runs
        App.app.sessionComponent.profileCase().logout(main)
        // Logout restarts MainActivity, and the session is no longer authorized.
        main = next(main, MainActivity::class.java)
        assertTrue(!App.app.sessionComponent.provideCredentialStorage().isAuthorized)

        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.profile_menu
        main.supportFragmentManager.executePendingTransactions()
        // The passcode typed into the saved profiles view unlocks the saved profile.
        typePasscode(savedProfiles(main), "1357")
        next(main, MainActivity::class.java)
        assertTrue(App.app.sessionComponent.provideCredentialStorage().isAuthorized)
        // There is still one mobile key: unlocking the saved profile issues no new key.
        assertEquals(1, AccountApi.mobileKeys(server, "ann@example.com"))
    }
}
