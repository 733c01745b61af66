package io.cex.cex.finance

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.SplashActivity
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.profile.Profile
import io.cex.cex.ui.profile.ProfileCase
import io.cex.stub.server.AccountApi
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.User
import org.robolectric.Robolectric

/** Test helper: a server account saved in the app as its active profile (with a passcode), logged in, the socket authorized. */
object LoggedIn {

    fun user(server: ExchangeServer, vararg balances: Pair<String, String>): User {
        val user = AccountApi.addAccount(server, "money@example.com", "password-as-sent", "none", "")
        balances.forEach { (code, amount) -> user.balances[code] = amount.toBigDecimal() }
        Preferences.disableIntro()
        val profileCase = App.sessionComponent.profileCase()
        val profile = Profile(user.userId, user.key, user.secret, "money").apply {
            passcode = ProfileCase.getPasscodeHash("1234", user.userId)
        }
        profileCase.addProfile(profile)
        profileCase.changeProfile(profile)
        var loggedIn = false
        profileCase.loginWithActiveProfile().subscribe({ loggedIn = true }, { throw it })
        waitFor("login") { loggedIn }
        App.sessionComponent.socketCommunicator().retryToConnect()
        val balanceProvider = App.sessionComponent.sharedSessionDataStorage().balanceProvider
        waitFor("balances over the socket") { balanceProvider.allCurrencyBalance.isNotEmpty() }
        return user
    }

    /** Lays the list out at a phone's size, as a frame would, so its visible rows are bound. */
    fun laidOut(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    fun activeProfile(): Profile = App.sessionComponent.profileCase().activeProfile!!

    /** The app started from its launcher, on the given bottom tab of the main screen. */
    fun main(tab: Int): MainActivity {
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = tab
        return main
    }
}
