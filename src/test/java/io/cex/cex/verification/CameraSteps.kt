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
import com.zentano.sdk.ui.stages.StageActivity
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
        waitFor("the spinner's items") { spinner.performClick(); app.latestPopupWindow?.isShowing == true }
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
