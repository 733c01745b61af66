/*
 * Turns incoming push messages into a system notification or an in-app toast. Only messages whose
 * data holds both a "path" and a "data" key are handled; the path selects a link, completed orders
 * or fired alerts, and any other path is dropped. Order and alert messages deep-link into
 * SplashActivity through notify, which picks a notification or a toast by the app's background
 * state, while links always become notifications. New registration tokens are saved to
 * Preferences.
 */
package io.cex.cex.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.mcxiaoke.koi.ext.inflate
import io.cex.cex.R
import io.cex.cex.SplashActivity
import io.cex.cex.app.App
import io.cex.cex.app.utils.Preferences
import io.cex.cex.logs.Logr
import io.cex.cex.models.AlertFired
import io.cex.cex.models.OrderPayload
import io.cex.cex.ui.utils.toFormattedString
import java.util.Date

class MessagingService : FirebaseMessagingService() {

    private val gson = Gson()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if (remoteMessage.data.isNotEmpty()) {
            Logr.d("Message data payload: " + remoteMessage.data)
        }

        // Null unless both keys are present, so a message missing either key shows nothing.
        val map = remoteMessage.data.takeIf { it.containsKey("path") && it.containsKey("data") }

        if (map != null) {
            when (map["path"]) {
                "/link" -> {
                    // The data value becomes the URI opened by ACTION_VIEW; title and body come
                    // from the message's notification block, which this branch expects to be
                    // present.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(map["data"]))
                    notifyWithNotification(intent, remoteMessage.notification!!.title!!, remoteMessage.notification!!.body!!)
                }
                "/ordersCompleted" -> {
                    val orderPayload = gson.fromJson(map["data"], OrderPayload::class.java)
                    val intent = Intent(this, SplashActivity::class.java)
                    // Needs a non-empty pairs list whose first entry contains ":", e.g.
                    // ["BTC:USD","ETH:EUR"] gives .../BTC/USD?multiple=true.
                    val pairs = orderPayload.pairs.first().split(":")
                    val multiple = orderPayload.pairs.size > 1
                    intent.data = Uri.parse("cex://cex.io/ordersCompleted/${orderPayload.userId}/${pairs[0]}/${pairs[1]}?multiple=$multiple")
                    // Count selects the plural form and also fills the first format argument, with
                    // the formatted pair list second.
                    val text = resources.getQuantityString(R.plurals.notifications, orderPayload.count, orderPayload.count, orderPayload.pairs.toFormattedString())
                    notify(NOTIFICATION_TITLE, text, intent)
                }
                "/alertsFired" -> {
                    val alert = gson.fromJson(map["data"], AlertFired::class.java)
                    val intent = Intent(this, SplashActivity::class.java)
                    intent.data = Uri.parse("cex://cex.io/alertsFired/${alert.userId}")
                    // Triggers a refetch of alerts from the server whether or not the notification
                    // is tapped.
                    App.getAlertComponent().alertProvider().updateAlertsFromServer()
                    notify(NOTIFICATION_ALERT_TITLE, alert.notificationText, intent)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Preferences.saveToken(token)
    }


    /**
     * A background app gets a system notification; a foreground app gets a toast showing only the
     * body.
     */
    private fun notify(title: String, body: String, intent: Intent) {
        if (App.app.getSessionComponent().appState().isInBackground) {
            notifyWithNotification(intent, title, body)
        } else {
            notifyWithToast(body, intent)
        }
    }

    private fun notifyWithNotification(intent: Intent, title: String, body: String) {
        val channelId = "io.cex.app.prod"
        val channelName = "CEX.IO"
        // Channels exist only from Android O; creating one whose id already exists adds no second
        // channel, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, channelName, importance)
            mChannel.description = "CEX.IO notifications"
            mChannel.enableVibration(true)
            mChannel.enableLights(true)

            mNotificationManager.createNotificationChannel(mChannel)
        }

        val smallIcon = R.drawable.small_icon
        val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        // FLAG_ONE_SHOT lets the intent fire once; the time-based request code keeps separate
        // notifications from sharing one pending intent.
        val pendingIntent = PendingIntent.getActivity(this, getId(), intent, PendingIntent.FLAG_ONE_SHOT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build()
        // getId() runs again, so a new message normally adds a notification rather than replacing
        // the previous one.
        NotificationManagerCompat.from(this).notify(getId(), notification)
    }

    /**
     * Millisecond time is reduced modulo Int.MAX_VALUE into a non-negative Int, e.g. 2,147,483,650
     * gives 3.
     */
    private fun getId(): Int {
        val time = Date().time
        return (time % Int.MAX_VALUE).toInt()
    }

    private fun notifyWithToast(body: String, intent: Intent? = null) {
        // Message callbacks arrive off the main thread, so the toast is built and shown on the
        // main looper.
        Handler(Looper.getMainLooper()).post {
            val layout = inflate(R.layout.view_toast_order)
            with(Toast(applicationContext)) {
                view = layout
                val textView = view.findViewById<TextView>(R.id.orderText)
                textView.text = body
                ViewCompat.setElevation(view, 0.2f)
                duration = Toast.LENGTH_LONG
                // Pinned to the top with a 16 dp offset converted to pixels, e.g. 32 px at density
                // 2.0.
                setGravity(
                        Gravity.TOP,
                        0,
                        (16 * resources.displayMetrics.density).toInt())
                show()
            }
        }
    }


}
