package io.cex.cex.fcm

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import io.cex.cex.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J43: an order-executed message, while the app is in the background, becomes a notification that opens the splash at the pair. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    @Test
    fun anExecutedOrderBecomesANotificationWithItsDeepLink() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("path" to "/ordersCompleted",
            "data" to "{\"userId\":\"up123\",\"count\":1,\"pairs\":[\"BTC:USD\"]}"), null))

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        assertEquals("cex://cex.io/ordersCompleted/up123/BTC/USD?multiple=false", intent.data.toString())
    }
}
