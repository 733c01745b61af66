package io.cex.cex

import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.bundles.BuySellBundleFragment
import io.cex.cex.ui.profile.login.LoginFragment
import io.cex.cex.ui.trade.TradeFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J3: the main screen's five tabs for a user who is not logged in. */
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
        fun shows(tab: Int, screen: Class<out Fragment>) {
            nav.selectedItemId = tab
            waitFor("${screen.simpleName} on tab $tab") {
                val shown = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer)
                shown?.javaClass == screen && shown.view != null
            }
        }
        shows(R.id.trade_menu, TradeFragment::class.java)
        shows(R.id.balance_menu, LoginFragment::class.java)
        shows(R.id.convert_menu, LoginFragment::class.java)
        shows(R.id.profile_menu, LoginFragment::class.java)
        shows(R.id.buy_menu, BuySellBundleFragment::class.java)
    }
}
