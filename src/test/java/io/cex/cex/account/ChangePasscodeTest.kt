/*
 * Drives the passcode change screen, opened from the profile tab of a signed-in user, and checks
 * the stored passcode hash after each attempt. The screen takes the old passcode, then the new
 * one, then its confirmation. A wrong old passcode shows a banner. A confirmation that doesn't
 * match leaves the screen open and keeps the old hash.
 */
package io.cex.cex.account

import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.banner
import io.cex.cex.account.AccountSteps.clearPasscode
import io.cex.cex.account.AccountSteps.typePasscode
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.cex.ui.utils.valueString
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Change of the passcode from the profile menu, with a wrong old passcode and a confirmation that doesn't match. */
@RunWith(RobolectricTestRunner::class)
class ChangePasscodeTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun changePasscodeFromTheProfileMenu() {
        val user = LoggedIn.signIn(server)
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.change_passcode).performClick()
        val screen = next(main, PassCodeActivity::class.java)
        val root = screen.window.decorView
        // The signed-in profile's passcode is 1234, as the hash check below shows, so 4321 is
        // refused.
        typePasscode(root, "4321")
        waitFor("the wrong passcode message") { banner(screen) == valueString(R.string.profile_passcode_wrong) }
        // Empties the refused entry before the right old passcode, 1234, is typed.
        clearPasscode(root)
        typePasscode(root, "1234")
        typePasscode(root, "5678")
        typePasscode(root, "5679")
        // 5679 does not match 5678, so the screen stays open and the stored hash is still the one
        // of 1234.
        assertEquals(false, screen.isFinishing)
        assertEquals(ProfileCase.getPasscodeHash("1234", user.userId), LoggedIn.profileCase().activeProfile!!.passcode)
        clearPasscode(root)
        // One retyped 5678 is enough to finish, so after the mismatch the screen still waits only
        // for the confirmation.
        typePasscode(root, "5678")
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(ProfileCase.getPasscodeHash("5678", user.userId), LoggedIn.profileCase().activeProfile!!.passcode)
    }
}
