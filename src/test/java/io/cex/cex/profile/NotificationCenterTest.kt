/*
 * Tests that the notification centre uploads a requested selfie, from either the camera or the
 * gallery. centre() puts one alert on the user's server record, opens the centre from the profile
 * menu and waits for its single row. pick() registers an activity that resolves the picker intent,
 * taps upload, chooses a dialog item and returns the started request. Each test then feeds back a
 * result and waits until the server marks the alert pending and stores the picture bytes
 * unchanged.
 */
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

/** Notification centre: the selfie asked for is taken with the camera or picked from the gallery, and uploaded. */
@RunWith(RobolectricTestRunner::class)
class NotificationCenterTest {

    /** Gallery stand-in: holds one real PNG picture and answers its file path in the DATA column, as the media store does. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the URI and selection and returns one row whose single value is the picture's
         * path, so it fits a one-column projection such as the DATA column.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
                MatrixCursor(projection).apply { addRow(arrayOf(picture.absolutePath)) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Written once, on first use, into the app cache; both tests compare uploads against
             * these exact bytes.
             */
            val picture: File by lazy {
                File(RuntimeEnvironment.getApplication().cacheDir, "selfie.png").also {
                    val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
                    // Each pixel takes its colour from its coordinates, so the image is not one
                    // flat colour.
                    for (x in 0 until 64) for (y in 0 until 48) image.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8))
                    ImageIO.write(image, "png", it)
                }
            }
        }
    }

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    /**
     * Lazy, so sign-in runs on first use inside a test, after JUnit has applied the servers rule.
     */
    private val user by lazy { LoggedIn.signIn(server) }
    /**
     * The row shows the part of this id after "alert-", checked as "7f3a" at 309.
     */
    private val alert = ProfileRecord.Alert("alert-7f3a", "selfie_with_card", "4111 **** 1111")

    /** The notification centre opened from the profile menu, with the alert's row laid out. */
    private fun centre(): Pair<NotificationCenter, RecyclerView> {
        // The alert is added before the main screen opens, so the centre's list has it to show.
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
        assertEquals("7f3a", list.getChildAt(0).findViewById<TextView>(R.id.numberView).text.toString())
        return centre to list
    }

    /** Taps the row's upload and picks the dialog's [item]; answers the resolver for [picker] and returns the started picker request. */
    private fun pick(centre: NotificationCenter, row: View, item: Int, picker: Intent): org.robolectric.shadows.ShadowActivity.IntentForResult {
        // Makes the package manager resolve [picker] to an activity; the package and class names
        // only need to exist in this entry.
        shadowOf(centre.packageManager).addResolveInfoForIntent(picker, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "picker.example"; name = "Picker" }
        })
        row.findViewById<View>(R.id.uploadButtonView).performClick()
        // Item 0 is the camera choice and item 1 the gallery choice, as the two tests use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the picker") {
            request = shadowOf(centre).nextStartedActivityForResult
            request != null
        }
        // Only the action is checked; extras and data are left to the callers.
        assertEquals(picker.action, request!!.intent.action)
        return request!!
    }

    @Test
    fun aPhotoFromTheCameraIsWrittenThroughTheFileProviderAndUploaded() {
        val (centre, list) = centre()
        // Permissions are granted before the tap, so the app finds them already held.
        shadowOf(centre.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val request = pick(centre, list.getChildAt(0), 0, Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        // The camera output must be a content URI of the app's file provider authority, not a file
        // path.
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://io.cex.cex.provider", "${output.scheme}://${output.authority}")
        // The camera writes through the URI; the stream stays open, as closing it needs java.io opened to Robolectric.
        centre.contentResolver.openOutputStream(output)!!.write(Gallery.picture.readBytes())
        // The camera result carries no data; the upload reads the bytes written to the output URI
        // at 337.
        shadowOf(centre).receiveResult(request.intent, Activity.RESULT_OK, null)

        waitFor("the upload") { alert.status == "pending" }
        // The server keeps exactly one document, equal byte for byte to the written picture.
        assertArrayEquals(Gallery.picture.readBytes(), ProfileRecord.of(user).documents.single().content)
    }

    @Test
    fun aSelfieFromTheGalleryIsUploadedAndTheRowTurnsPending() {
        val (centre, list) = centre()

        // Registered under the media store authority, so the app's query on the returned image URI
        // reaches Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(centre.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val request = pick(centre, list.getChildAt(0), 1, Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        // The trailing "1" only forms a valid item URI; Gallery answers with the same picture for
        // any id.
        shadowOf(centre).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")))

        waitFor("the upload") { alert.status == "pending" }
        val document = ProfileRecord.of(user).documents.single()
        assertEquals("alert-7f3a", document.alertId)
        assertArrayEquals(Gallery.picture.readBytes(), document.content)
        waitFor("the row pending") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            // The row shows the status in capitals once it has been rebound.
            list.getChildAt(0).findViewById<TextView>(R.id.statusView).text.toString() == "PENDING"
        }
    }
}
