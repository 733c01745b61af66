package io.cex.cex.finance

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.ui.profile.Profile
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.User

/** Test helper: a signed-in user (profile/LoggedIn) with the given balances, the socket authorized. */
object LoggedIn {

    fun user(server: ExchangeServer, vararg balances: Pair<String, String>): User {
        Preferences.disableIntro()
        val user = io.cex.cex.profile.LoggedIn.signIn(server)
        balances.forEach { (code, amount) -> user.balances[code] = amount.toBigDecimal() }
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

    /** Taps the row of [code] in a currency sheet's list, once it is listed. */
    fun pick(sheet: Fragment, code: String) {
        var row: View? = null
        waitFor("$code in the sheet") {
            val list = laidOut(sheet.requireView().findViewById(R.id.list))
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.code).text == code }
            row != null
        }
        row!!.performClick()
    }

    /** Taps [side] of [screen] and picks [code] in the currency sheet of type [T] that it opens. */
    inline fun <reified T : Fragment> pick(screen: Fragment, side: Int, code: String) {
        screen.requireView().findViewById<View>(side).performClick()
        screen.childFragmentManager.executePendingTransactions()
        pick(screen.childFragmentManager.fragments.filterIsInstance<T>().single(), code)
    }

    fun activeProfile(): Profile = App.sessionComponent.profileCase().activeProfile!!

    /** The app started from its launcher, on the given bottom tab of the main screen. */
    fun main(tab: Int): MainActivity = io.cex.cex.profile.LoggedIn.main().also {
        it.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = tab
    }
}
