/*
 * Signs in, saves two price alerts through the app's provider, and opens the alerts screen from
 * the profile menu. It then checks the rows' order and texts, deactivates one row and deletes the
 * other through the row menu. Last, it reads the user's profile to confirm that only the
 * deactivated alert remains. Each check sits inside a wait because the list updates after the
 * app's asynchronous calls.
 */
package io.cex.cex.alerts

import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The alerts screen from the profile menu lists the user's alerts; its menu deactivates and deletes them on the server. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun listsDeactivatesAndDeletesAlerts() {
        LoggedIn.signIn(server)
        Alerts.add("30000")
        Alerts.add("25000")
        val screen = Alerts.open()
        val active = screen.getString(R.string.activate_status)
        waitFor("two alerts") { Alerts.texts(screen).size == 2 }
        // The 25000 alert, added last, is listed first, so row 0 is the newer alert.
        assertEquals(listOf("BTC/USD 25000 USD $active", "BTC/USD 30000 USD $active"), Alerts.texts(screen))

        // Row 0 is the 25000 alert, so this is the alert that turns inactive.
        Alerts.menu(screen, 0, R.id.deactivate)
        val inactive = screen.getString(R.string.deactivate_status)
        waitFor("the alert deactivated") { Alerts.texts(screen).contains("BTC/USD 25000 USD $inactive") }

        // Row 1 is still the 30000 alert, so deleting it leaves only the inactive one.
        Alerts.menu(screen, 1, R.id.delete)
        waitFor("the alert deleted") { Alerts.texts(screen) == listOf("BTC/USD 25000 USD $inactive") }
        var stored = emptyList<String>()
        waitFor("the server's alerts") {
            // The profile is requested again on every poll, and the wait ends as soon as any
            // stored alert is seen.
            LoggedIn.profileCase().getUserProfileObservable().subscribe { stored = it.user.pcNotifications.pcLast.map { a -> "${a.price} ${a.status}" } }
            stored.isNotEmpty()
        }
        // Each stored alert reads as "price status", so the deactivated 25000 alert is the only
        // one left.
        assertEquals(listOf("25000 INACTIVE"), stored)
    }
}
