/*
 * Robolectric tests that start the app from SplashActivity with the intro turned off and follow it
 * to MainActivity. One checks that the bottom navigation has five items and that each tab puts the
 * expected fragment into the base container for a user who is not logged in. The other sets a
 * system property, confirms two notification dialogs found by their titles, and waits for them to
 * close. Both rely on the servers rule and on the Screens helpers next and waitFor.
 */
package io.cex.cex

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.bundles.BuySellBundleFragment
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.profile.login.LoginFragment
import io.cex.cex.ui.trade.TradeFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's five tabs for a user who is not logged in; an available update downloads and installs from its dialogs. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun tabsOfAUserWhoIsNotLoggedIn() {
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        assertEquals(5, nav.menu.size())
        // Selects the tab, then waits until the fragment in the base container is exactly that
        // class, not a subclass, and has its view created.
        fun shows(tab: Int, screen: Class<out Fragment>) {
            nav.selectedItemId = tab
            waitFor("${screen.simpleName} on tab $tab") {
                val shown = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer)
                shown?.javaClass == screen && shown.view != null
            }
        }
        shows(R.id.trade_menu, TradeFragment::class.java)
        // Without a login, balance, convert and profile each show the login screen.
        shows(R.id.balance_menu, LoginFragment::class.java)
        shows(R.id.convert_menu, LoginFragment::class.java)
        shows(R.id.profile_menu, LoginFragment::class.java)
        shows(R.id.buy_menu, BuySellBundleFragment::class.java)
    }

    @Test
    fun aFlexibleUpdateDownloadsAndInstalls() {
        // The property is cleared in finally so it does not leak into other tests in the same JVM,
        // even when a wait fails.
        System.setProperty("play.update.available", "true")
        try {
            Preferences.disableIntro()
            val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
            // Both dialogs are NotificationDialogFragment, so they are told apart by title text.
            // The second one is looked up only after the first has been confirmed.
            dialog(main, R.string.new_version_available).findViewById<View>(R.id.confirmButton).performClick()
            dialog(main, R.string.new_version_downloaded).findViewById<View>(R.id.confirmButton).performClick()
            // Passes once no NotificationDialogFragment is left in the fragment manager.
            waitFor("the dialogs closed") { main.supportFragmentManager.fragments.none { it is NotificationDialogFragment } }
        } finally {
            System.clearProperty("play.update.available")
        }
    }

    private fun dialog(main: MainActivity, title: Int): View {
        var shown: View? = null
        waitFor(main.getString(title)) {
            // Only dialogs whose view exists are checked. The match is kept in shown so it can be
            // returned after the wait.
            shown = main.supportFragmentManager.fragments.filterIsInstance<NotificationDialogFragment>().mapNotNull { it.view }
                .firstOrNull { it.findViewById<TextView>(R.id.titleDialog).text == main.getString(title) }
            shown != null
        }
        return shown!!
    }
}
