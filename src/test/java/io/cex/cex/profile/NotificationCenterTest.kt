package io.cex.cex.profile

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.ui.notification.center.NotificationCenter
import io.cex.stub.server.ProfileRecord
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** J24 notification centre: the selfie asked for is picked from the gallery and uploaded. */
@RunWith(RobolectricTestRunner::class)
class NotificationCenterTest {

    /** Gallery stand-in: holds one real PNG picture and answers its file path in the DATA column, as the media store does. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
                MatrixCursor(projection).apply { addRow(arrayOf(picture.absolutePath)) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val picture: File by lazy {
                File(RuntimeEnvironment.getApplication().cacheDir, "selfie.png").also {
                    val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
                    for (x in 0 until 64) for (y in 0 until 48) image.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8))
                    ImageIO.write(image, "png", it)
                }
            }
        }
    }

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun aSelfieFromTheGalleryIsUploadedAndTheRowTurnsPending() {
        val user = LoggedIn.signIn(server)
        val alert = ProfileRecord.Alert("alert-7f3a", "selfie_with_card", "4111 **** 1111")
        ProfileRecord.of(user).alerts.add(alert)
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.notification_center).performClick()
        val centre = next(main, NotificationCenter::class.java)

        val list = centre.findViewById<RecyclerView>(R.id.listView)
        waitFor("the alert row") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            list.childCount == 1
        }
        val row = list.getChildAt(0)
        assertEquals("7f3a", row.findViewById<TextView>(R.id.numberView).text.toString())

        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(centre.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        shadowOf(centre.packageManager).addResolveInfoForIntent(pick, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "gallery.example"; name = "Gallery" }
        })
        row.findViewById<View>(R.id.uploadButtonView).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the gallery") {
            request = shadowOf(centre).nextStartedActivityForResult
            request != null
        }
        assertEquals(Intent.ACTION_PICK, request!!.intent.action)
        shadowOf(centre).receiveResult(request!!.intent, Activity.RESULT_OK,
                Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")))

        waitFor("the upload") { alert.status == "pending" }
        val document = ProfileRecord.of(user).documents.single()
        assertEquals("alert-7f3a", document.alertId)
        assertArrayEquals(Gallery.picture.readBytes(), document.content)
        waitFor("the row pending") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            list.getChildAt(0).findViewById<TextView>(R.id.statusView).text.toString() == "PENDING"
        }
    }
}
