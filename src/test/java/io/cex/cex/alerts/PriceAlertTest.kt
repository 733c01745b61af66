package io.cex.cex.alerts

import android.widget.EditText
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.alerts.AlertActivity
import io.cex.cex.ui.alerts.AlertsFragment
import io.cex.cex.ui.alerts.PriceAlertFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J42: the plus button opens the alert form on a pair with its last price; saving adds the alert, but not past 10. */
@RunWith(RobolectricTestRunner::class)
class PriceAlertTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    private fun form(screen: AlertActivity): PriceAlertFragment {
        screen.findViewById<android.view.View>(R.id.toolbarActionButton).performClick()
        var form: PriceAlertFragment? = null
        waitFor("the alert form with a price") {
            form = screen.supportFragmentManager.findFragmentById(R.id.alertLayout) as? PriceAlertFragment
            form?.view?.findViewById<EditText>(R.id.priceValue)?.text?.isNotEmpty() == true
        }
        return form!!
    }

    @Test
    fun savesAPriceAlertForTheChosenPair() {
        LoggedIn.signIn(server)
        val screen = Alerts.open()
        val form = form(screen)
        val pair = form.requireView().findViewById<TextView>(R.id.asPair).text.toString()
        val price = form.requireView().findViewById<EditText>(R.id.priceValue).text.toString()
        form.requireView().findViewById<android.view.View>(R.id.btnOk).performClick()
        waitFor("back on the list") { screen.supportFragmentManager.findFragmentById(R.id.alertLayout) is AlertsFragment }
        waitFor("the new alert listed") { Alerts.texts(screen).isNotEmpty() }
        assertEquals(listOf("$pair $price ${pair.substringAfter("/")} ${screen.getString(R.string.activate_status)}"), Alerts.texts(screen))
    }

    @Test
    fun refusesAnEleventhAlert() {
        LoggedIn.signIn(server)
        (1..10).forEach { Alerts.add("${30000 + it}") }
        val screen = Alerts.open()
        val form = form(screen)
        form.requireView().findViewById<android.view.View>(R.id.btnOk).performClick()
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals(form, screen.supportFragmentManager.findFragmentById(R.id.alertLayout))
        assertEquals(10, App.sessionComponent.provideCredentialStorage().currentUserConfig.user.pcNotifications.size())
    }
}
