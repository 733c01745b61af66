package io.cex.cex.withdraw

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.finance.FinanceReportActivity
import io.cex.cex.ui.profile.Profile
import io.cex.cex.ui.profile.ProfileCase
import io.cex.stub.server.AccountApi
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.User
import io.cex.stub.server.WithdrawalApi
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Test helper: a signed-in user with SMS 2FA, a withdrawal PIN when given and balances; the currency's withdrawal screen from the balance tab. */
object Withdraw {

    const val EMAIL = "payer@exchange.example"

    fun user(server: ExchangeServer, pin: String?, vararg balances: Pair<String, String>): User {
        Preferences.disableIntro()
        val user = AccountApi.addAccount(server, EMAIL, "password-hash", "sms", "+447700900123")
        pin?.let { WithdrawalApi.setPin(server, user, it) }
        balances.forEach { (code, amount) -> user.balances[code] = amount.toBigDecimal() }
        val profileCase = App.app.sessionComponent.profileCase()
        val profile = Profile(user.userId, user.key, user.secret, user.email)
        profile.passcode = ProfileCase.getPasscodeHash("1234", user.userId)
        profileCase.addProfile(profile)
        profileCase.changeProfile(profile)
        var signedIn = false
        profileCase.loginWithActiveProfile().subscribe({ signedIn = true }, { throw AssertionError(it) })
        waitFor("sign-in") { signedIn }
        App.sessionComponent.socketCommunicator().retryToConnect()
        val balanceProvider = App.sessionComponent.sharedSessionDataStorage().balanceProvider
        waitFor("balances over the socket") { balanceProvider.allCurrencyBalance.isNotEmpty() }
        return user
    }

    /** The currency's history from the balance tab, then its withdraw button; the screen that opens. */
    fun <T : Activity> screen(code: String, expected: Class<T>): ActivityController<T> {
        val main: MainActivity = LoggedIn.main(R.id.balance_menu)
        var row: View? = null
        waitFor("the $code row") {
            val list = main.findViewById<RecyclerView?>(R.id.fflFinanceLayout)
            row = list?.let { LoggedIn.laidOut(it) }?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
                ?.firstOrNull { it.findViewById<TextView?>(R.id.code)?.text == code }
            row != null
        }
        row!!.performClick()
        val report = next(main, FinanceReportActivity::class.java)
        report.findViewById<View>(R.id.withdraw).performClick()
        return started(report, expected)
    }

    /** Waits until [from] starts [expected] and sets it up, keeping its controller. */
    fun <T : Activity> started(from: Activity, expected: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        waitFor("${expected.simpleName} to start") {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        check(intent!!.component!!.className == expected.name) { "started ${intent!!.component!!.className}" }
        return Robolectric.buildActivity(expected, intent).setup()
    }

    /** A saved address added through the add page's dialog, then the amount typed once its commission is in. */
    fun toNewAddress(withdrawal: Activity, address: String, amount: String) {
        withdrawal.findViewById<View>(R.id.addAddress).performClick()
        var dialog: androidx.fragment.app.DialogFragment? = null
        waitFor("the address dialog") {
            dialog = (withdrawal as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("edit") as androidx.fragment.app.DialogFragment?
            dialog?.view != null
        }
        val form = dialog!!.requireView()
        form.findViewById<android.widget.EditText>(R.id.deaName).setText("wallet")
        form.findViewById<io.cex.ui.components.EditTextWithButton>(R.id.deaAddress).text = address
        form.findViewById<View>(R.id.deaDone).performClick()
        // back to the add page and on to the saved address, which loads its network's commission
        val cards = withdrawal.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpCards)
        cards.currentItem = 0
        cards.currentItem = 1
        waitFor("the commission") { withdrawal.findViewById<TextView>(R.id.pftdProviderCommissionValue).text.toString() != "" &&
                withdrawal.findViewById<TextView>(R.id.pftdProviderCommission).text.contains("+") }
        withdrawal.findViewById<android.widget.EditText>(R.id.currencyAmount).setText(amount)
        withdrawal.findViewById<android.widget.CheckBox>(R.id.cbTerms).isChecked = true
    }

    /** Types [digits] on the soft keyboard into [view], one commit per key as the keyboard sends them. */
    fun keys(view: View, digits: String) {
        val input = view.onCreateInputConnection(android.view.inputmethod.EditorInfo())
        digits.forEach { input.commitText(it.toString(), 1) }
    }

    /** Taps the digits of [pin] on a pass-code keypad. */
    fun type(keypad: View, pin: String) {
        pin.forEach { digit ->
            val key = keypad.touchables.filterIsInstance<Button>().first { it.text.toString() == digit.toString() }
            key.performClick()
        }
    }

    /** Hands [result] of the screen started for result back to its caller, which resumes. */
    fun <T : Activity> returnTo(caller: ActivityController<T>, started: Activity, result: Intent?) {
        val request = shadowOf(caller.get()).nextStartedActivityForResult
        caller.pause()
        shadowOf(caller.get()).receiveResult(request.intent, shadowOf(started).resultCode, result ?: shadowOf(started).resultIntent)
        caller.resume()
    }
}
