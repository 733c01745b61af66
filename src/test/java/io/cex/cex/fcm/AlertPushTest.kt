package io.cex.cex.fcm

import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.models.AlertFired
import io.cex.cex.profile.LoggedIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** An alert-fired message while the app is open becomes an in-app toast with the alert's text. */
@RunWith(RobolectricTestRunner::class)
class AlertPushTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun aFiredAlertShowsAToast() {
        val user = LoggedIn.signIn(server)
        LoggedIn.main()
        // the process lifecycle's ON_START, which the test's manifest has no start-up provider to deliver
        App.app.sessionComponent.appState().onForeground()

        val text = "BTC/USD is above 31000 USD"
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("path" to "/alertsFired", "data" to Gson().toJson(
            AlertFired(user.userId, "BTC:USD", "31000", "31000", "", "0", text))), null))

        waitFor("the toast") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.orderText)?.text?.toString() == text }
    }
}
