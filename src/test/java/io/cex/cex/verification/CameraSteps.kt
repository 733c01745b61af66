package io.cex.cex.verification

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zentano.sdk.ui.custom.SmartSpinner
import com.zentano.sdk.model.enums.IdentityDocumentKind
import com.zentano.sdk.profile.DocumentTypeInfo
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.preview.DocumentPreviewActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan.IdentityDocumentCameraActivity
import com.zentano.sdk.ui.stages.identitydocument2.IdentityDocumentTypeFragment
import com.zentano.sdk.ui.stages.info.StageInfoActivity
import com.zentano.sdk.ui.verification.VerificationActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.profile.LoggedIn
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.User
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper for the SDK's camera steps: a stage's steps opened from the profile menu, taps, and real images. */
object CameraSteps {

    /** A gallery app that answers the SDK's image pick, serving files through [GalleryProvider]. */
    fun installGallery() {
        val gallery = android.content.ComponentName("org.example.gallery", "org.example.gallery.GalleryPickActivity")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(gallery)
        org.robolectric.Robolectric.setupContentProvider(GalleryProvider::class.java, "org.example.gallery")
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        packages.addIntentFilterForActivity(gallery, android.content.IntentFilter(android.content.Intent.ACTION_GET_CONTENT).apply { addDataType("*/*") })
        val pick = android.content.pm.ResolveInfo().apply { activityInfo = packages.addActivityIfNotPresent(gallery); activityInfo.nonLocalizedLabel = "Gallery" }
        packages.addResolveInfoForIntent(com.zentano.sdk.util.ImagePickerIntents.createGalleryIntent(RuntimeEnvironment.getApplication()), pick)
    }

    /** Answers the gallery pick the stage screen started with a real image file. */
    fun pickFromGallery(stage: Activity, rgb: Int) {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the gallery") { started = shadowOf(stage).nextStartedActivityForResult; started != null }
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_GET_CONTENT, started!!.intent.action)
        shadowOf(stage).receiveResult(started!!.intent, Activity.RESULT_OK, android.content.Intent().setData(GalleryProvider.uriOf(imageFile(rgb))))
    }

    /** The identity stage holding just the document, started, with a passport chosen: the scan step comes next. */
    fun passportStep(server: ExchangeServer): Pair<User, StageActivity> {
        val user = LoggedIn.signIn(server)
        server.verification.dossier(user.userId).stage("identity").blocks.retainAll(listOf("identityDocument"))
        val stage = startStage(server, user, 0)
        val type = step(stage, IdentityDocumentTypeFragment::class.java)
        pick(type.requireView().findViewById(com.zentano.sdk.R.id.idntDocumentTypeInput)) {
            (it as DocumentTypeInfo).type == IdentityDocumentKind.IDENTITY_INTERNATIONAL_PASSPORT
        }
        click(type.requireView().findViewById(com.zentano.sdk.R.id.idtnBtnNext))
        return user to stage
    }

    /** Shows the camera's preview, puts a real photo of this colour in front of it and takes it; returns the preview screen. */
    fun shoot(camera: IdentityDocumentCameraActivity, rgb: Int): DocumentPreviewActivity {
        Cameras.showPreview(camera.window.decorView)
        PictureCamera.picture = image(rgb, format = "jpeg")
        val takePhoto = camera.findViewById<View>(com.zentano.sdk.R.id.idntBtnTakePhoto)
        waitFor("the take-photo button") { takePhoto.visibility == View.VISIBLE }
        click(takePhoto)
        return next(camera, DocumentPreviewActivity::class.java)
    }

    /** Hands the preview's result to the camera screen and the camera's to the stage, as the system would. */
    fun finishBack(preview: DocumentPreviewActivity, camera: IdentityDocumentCameraActivity, stage: StageActivity) {
        waitFor("the preview to finish") { preview.isFinishing }
        shadowOf(camera).receiveResult(preview.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        waitFor("the camera to finish") { camera.isFinishing }
        shadowOf(stage).receiveResult(camera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
    }

    /** Signs in, opens the dossier from the profile menu and starts the stage in that row; returns the step screen. */
    fun startStage(server: ExchangeServer, user: User, row: Int): StageActivity {
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.verification).performClick()
        val dossier = next(main, VerificationActivity::class.java)
        waitFor("the dossier's stages") { buttons(dossier).size > row }
        click(buttons(dossier)[row])
        val info = next(dossier, StageInfoActivity::class.java)
        val start = shadowOf(info).optionsMenu.findItem(com.zentano.sdk.R.id.menu_start).actionView!!
        click(start.findViewById(com.zentano.sdk.R.id.idntBtnStart))
        waitFor("the stage to start") { info.isFinishing }
        shadowOf(dossier).receiveResult(info.intent, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        return next(dossier, StageActivity::class.java)
    }

    /** A tap, later than the SDK's buttons take a second tap. */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** The step fragment of this class the stage screen shows, once its view is up. */
    fun <T : Fragment> step(stage: StageActivity, type: Class<T>): T {
        var shown: Fragment? = null
        waitFor("${type.simpleName} to show") {
            shown = stage.supportFragmentManager.fragments.lastOrNull { it.isVisible }
            type.isInstance(shown) && shown!!.view != null
        }
        return type.cast(shown)
    }

    /** Lays the list out and taps the item at this position. */
    fun clickItem(list: RecyclerView, position: Int) {
        waitFor("item $position") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.findViewHolderForAdapterPosition(position) != null
        }
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Opens the spinner's list and picks the first item that fits. */
    fun pick(spinner: SmartSpinner<*>, fits: (Any?) -> Boolean) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("the spinner's items") {
            spinner.performClick()
            app.latestPopupWindow?.isShowing == true && listView(app.latestPopupWindow.contentView)!!.adapter.let { list ->
                (0 until list.count).any { fits(list.getItem(it)) }
            }
        }
        val items = listView(app.latestPopupWindow.contentView)!!
        items.performItemClick(null, (0 until items.adapter.count).first { fits(items.adapter.getItem(it)) }, 0)
    }

    private fun listView(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listView(view.getChildAt(it)) }
        else -> null
    }

    /** A real image of one colour, encoded in this format ("png" or "jpeg"). */
    fun image(rgb: Int, width: Int = 640, height: Int = 480, format: String = "png"): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until height) for (x in 0 until width) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, format, it) }.toByteArray()
    }

    fun imageFile(rgb: Int): File = File.createTempFile("page", ".png").apply { writeBytes(image(rgb)); deleteOnExit() }

    private fun buttons(activity: Activity): List<Button> {
        val rows = ArrayList<Button>()
        fun walk(view: View) {
            if (view is Button && view.visibility == View.VISIBLE) rows.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.findViewById(android.R.id.content))
        return rows
    }
}

/** The gallery app's content provider: serves the test's image files under content://org.example.gallery/<file name>. */
class GalleryProvider : android.content.ContentProvider() {
    override fun onCreate() = true

    private fun file(uri: Uri) = File(System.getProperty("java.io.tmpdir"), uri.lastPathSegment!!)

    override fun getType(uri: Uri) = "image/png"

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        fun uriOf(file: File): Uri = Uri.parse("content://org.example.gallery/${file.name}")
    }
}
