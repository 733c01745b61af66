/*
 * Signs a test user in against the local exchange server and opens the app's screens for profile
 * tests. signIn creates the account on the server, saves it as a Profile with a passcode hash,
 * makes it active and logs in through ProfileCase, waiting for success. main() then starts from
 * the splash screen, and profileTab and row walk from the main screen to a profile menu row. Other
 * tests query the server by the fixed email used here.
 */
package io.cex.cex.profile

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.profile.Profile
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.profile.ProfileFragment
import io.cex.stub.server.AccountApi
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.User
import org.robolectric.Robolectric

/** Test helper: a user of the stand-in server saved and signed in through the app's ProfileCase, then the main screen. */
object LoggedIn {

    fun profileCase(): ProfileCase = App.app.sessionComponent.profileCase()

    fun signIn(server: ExchangeServer): User {
        // Every user gets this same email, which later tests pass literally to AccountApi.info.
        val user = AccountApi.addAccount(server, "user@exchange.example", "password-hash", "none", "")
        val profile = Profile(user.userId, user.key, user.secret, user.email)
        profile.passcode = ProfileCase.getPasscodeHash("1234", user.userId)
        // The profile is added, then made active, and only then logged in at 192, which works on
        // the active profile.
        profileCase().addProfile(profile)
        profileCase().changeProfile(profile)
        var signedIn = false
        // The flag turns true only on success; a failure is rethrown as an AssertionError from the
        // error callback.
        profileCase().loginWithActiveProfile().subscribe({ signedIn = true }, { throw AssertionError(it) })
        waitFor("sign-in") { signedIn }
        return user
    }

    fun main(): MainActivity {
        // The intro is disabled before the splash activity starts.
        Preferences.disableIntro()
        return next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
    }

    fun profileTab(main: MainActivity): ProfileFragment {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.profile_menu
        var shown: Fragment? = null
        waitFor("the profile tab") {
            shown = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer)
            // Switching tabs may commit the fragment later, so the check waits for a
            // ProfileFragment whose view exists.
            shown is ProfileFragment && shown!!.view != null
        }
        return shown as ProfileFragment
    }

    /** The menu row with the given title, laid out. */
    fun row(profile: ProfileFragment, title: Int): View {
        val list = profile.requireView().findViewById<RecyclerView>(R.id.profileRecycler)
        val text = profile.getString(title)
        var found: View? = null
        waitFor("row $text") {
            // The tall 20000 px layout lets rows far down the menu be bound and found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            found = (0 until list.childCount).map { list.getChildAt(it) }
                    .firstOrNull { it.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString() == text }
            found != null
        }
        return found!!
    }
}
