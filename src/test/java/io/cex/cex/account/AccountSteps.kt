package io.cex.cex.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mcxiaoke.koi.HASH
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.profile.registration.RegistrationActivity
import io.cex.cex.ui.profile.registration.RegistrationFragment
import android.widget.CheckBox
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.mukesh.countrypicker.Country
import io.cex.ui.components.CCountryPicker
import io.cex.cex.ui.profile.login.LoginFragment
import io.cex.cex.app.App
import io.cex.cex.ui.profile.Profile
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.stub.server.AccountApi
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.User
import io.cex.ui.components.CInput
import io.cex.ui.components.NotificationView
import org.robolectric.Shadows.shadowOf
import io.cex.ui.components.PassCodeView
import org.robolectric.Robolectric

/** Steps of the account tests: the main screen's login form, the password as the app sends it, the registration form, the passcode keys. */
object AccountSteps {

    fun sent(password: String): String = HASH.sha256(password + "YOUR_PASSWORD_SALT")

    /** Starts the app as a user who is not logged in and opens the profile tab's login form. */
    fun loginForm(): MainActivity {
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.profile_menu
        waitFor("the login form") {
            main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer).let { it is LoginFragment && it.view != null }
        }
        return main
    }

    fun logIn(main: Activity, email: String, password: String) {
        main.findViewById<CInput>(R.id.emailView).text = email
        main.findViewById<CInput>(R.id.passwordView).text = password
        main.findViewById<View>(R.id.btnLogin).performClick()
    }

    /** Logs in with e-mail and password and sets the passcode; returns the main screen it opens. */
    fun loggedIn(server: ExchangeServer, email: String, passcode: String): MainActivity {
        AccountApi.addAccount(server, email, sent("secret123"), "none", "")
        val main = loginForm()
        logIn(main, email, "secret123")
        val screen = next(main, PassCodeActivity::class.java)
        typePasscode(screen, passcode)
        typePasscode(screen, passcode)
        return next(screen, MainActivity::class.java)
    }

    /** A profile this device saved in an earlier run: the account's key, with a passcode set. */
    fun savedProfile(user: User, passcode: String, active: Boolean) {
        val profile = com.google.gson.Gson().fromJson(
            "{\"user_id\":\"${user.userId}\",\"key\":\"${user.key}\",\"secret\":\"${user.secret}\"}", Profile::class.java)
        profile.passcode = ProfileCase.getPasscodeHash(passcode, user.userId)
        profile.setActive(active)
        App.app.sessionComponent.profileCase().addProfile(profile)
    }

    /** Hands the result the finished [child] set to [parent], as the system does. */
    fun returnResult(parent: Activity, started: android.content.Intent, child: Activity) {
        waitFor("${child.javaClass.simpleName} to finish") { child.isFinishing }
        shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** The fragment of [type] once [screen] shows it in its container. */
    fun <T> fragment(screen: FragmentActivity, type: Class<T>): T {
        waitFor(type.simpleName) {
            screen.supportFragmentManager.executePendingTransactions()
            type.isInstance(screen.supportFragmentManager.findFragmentById(R.id.flFragmentContainer))
        }
        return type.cast(screen.supportFragmentManager.findFragmentById(R.id.flFragmentContainer))
    }

    /** Taps the form's [field] and returns the picker it opens under [tag]. */
    fun picker(registration: RegistrationActivity, field: Int, tag: String): Fragment {
        registration.findViewById<CInput>(field).editText.performClick()
        val form = fragment(registration, RegistrationFragment::class.java)
        form.childFragmentManager.executePendingTransactions()
        return form.childFragmentManager.findFragmentByTag(tag)!!
    }

    /** Picks the country [code] in the form's country picker. */
    fun pickCountry(registration: RegistrationActivity, code: String) {
        val countries = (picker(registration, R.id.countryView, "COUNTRY_PICKER") as CCountryPicker).view as ListView
        countries.performItemClick(null, (0 until countries.adapter.count).first { (countries.adapter.getItem(it) as Country).code == code }, 0)
    }

    /** Accepts the terms and sends the form. */
    fun send(registration: RegistrationActivity) {
        registration.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        registration.findViewById<View>(R.id.btnRegister).performClick()
    }

    /** The message of the notification banner the screen shows, or null. */
    fun banner(screen: Activity): String? {
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<NotificationView>()
            .lastOrNull()?.message?.toString()
    }

    /** Presses the passcode keyboard's digit keys. */
    fun typePasscode(screen: Activity, digits: String) = typePasscode(screen.window.decorView, digits)

    /** Presses the digit keys of the first passcode keyboard under [root]. */
    fun typePasscode(root: View, digits: String) {
        val keyboard = keyboard(root)!!
        for (digit in digits) key(keyboard, digit.toString())!!.performClick()
    }

    /** Presses the keyboard's delete key four times. */
    fun clearPasscode(root: View) {
        repeat(4) { keyboard(root)!!.findViewById<View>(R.id.back).performClick() }
    }

    private fun keyboard(view: View): PassCodeView? = when (view) {
        is PassCodeView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { keyboard(view.getChildAt(it)) }
        else -> null
    }

    private fun key(group: ViewGroup, digit: String): View? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is Button && child.text.toString() == digit) return child
            if (child is ViewGroup) key(child, digit)?.let { return it }
        }
        return null
    }
}
