/*
 * Feeds an ordersCompleted message straight into MessagingService and inspects the one
 * notification it posts, through the shadow NotificationManager. The notification's pending intent
 * is then launched as SplashActivity. That must hand over to MainActivity and show the trade tab,
 * with the session's pair observer set from the deep link.
 */
package io.cex.cex.fcm

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.SplashActivity
import io.cex.cex.StandInServers
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.trade.TradeFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An order-executed message, while the app is in the background, becomes a notification whose link opens the trade tab on the order's pair. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun anExecutedOrderBecomesANotificationWithItsDeepLink() {
        val user = LoggedIn.signIn(server)
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // The data is the raw JSON the message carries: one completed order on ETH:EUR for this
        // user.
        service.onMessageReceived(RemoteMessage(mapOf("path" to "/ordersCompleted",
            "data" to "{\"userId\":\"${user.userId}\",\"count\":1,\"pairs\":[\"ETH:EUR\"]}"), null))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // The link is built from the message: the path, the user id, the pair split at its colon
        // into ETH and EUR, and multiple=false for this one-order message.
        assertEquals("cex://cex.io/ordersCompleted/${user.userId}/ETH/EUR?multiple=false", intent.data.toString())

        // Turns the intro off so the splash screen goes on to MainActivity, which next waits for.
        Preferences.disableIntro()
        val main = next(Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get(), MainActivity::class.java)
        waitFor("the trade tab") { main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer).let { it is TradeFragment && it.view != null } }
        // The deep link's pair reaches the session's newPairObserver as an android.util.Pair of
        // ETH and EUR.
        assertEquals(android.util.Pair("ETH", "EUR"), App.sessionComponent.sharedSessionDataStorage().newPairObserver.value)
    }
}
