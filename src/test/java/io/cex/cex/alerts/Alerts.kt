package io.cex.cex.alerts

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.App
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.alerts.Alert
import io.cex.cex.ui.alerts.AlertActivity
import io.cex.cex.ui.alerts.AlertType
import io.cex.cex.ui.alerts.AlertsFragment

/** Test helper: price alerts saved through the app's provider, the alerts screen opened from the profile menu, and its rows' menu. */
object Alerts {

    fun add(value: String, pair: String = "BTC:USD") {
        var saved = false
        App.getAlertComponent().alertProvider().createOrUpdate(Alert(value = value, pair = pair, type = AlertType.CHANGE_PRICE), "27000")
                .subscribe({ saved = true }, { throw AssertionError(it) })
        waitFor("alert $value saved") { saved }
    }

    fun open(): AlertActivity {
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.price_alert).performClick()
        return next(main, AlertActivity::class.java)
    }

    /** Taps the alert list's [row] and the [button] of the menu it opens. */
    fun menu(screen: AlertActivity, row: Int, button: Int) {
        rows(screen)[row].performClick()
        val list = screen.supportFragmentManager.fragments.first { it is AlertsFragment }
        var dialog: DialogFragment? = null
        waitFor("the alert menu") {
            dialog = list.childFragmentManager.findFragmentByTag("menu") as DialogFragment?
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<Button>(button).performClick()
    }

    /** The rows of the alert list, laid out, as pair and status texts. */
    fun rows(screen: AlertActivity): List<View> {
        val list = screen.findViewById<RecyclerView?>(R.id.alList) ?: return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun texts(screen: AlertActivity): List<String> = rows(screen).map {
        "${it.findViewById<TextView>(R.id.iaPair).text} ${it.findViewById<TextView>(R.id.iaLastPrice).text} ${it.findViewById<TextView>(R.id.iaStatus).text}"
    }
}
