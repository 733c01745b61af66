package io.cex.cex.verification

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.view.View
import android.webkit.MimeTypeMap
import androidx.recyclerview.widget.RecyclerView
import com.zentano.sdk.ui.base.simplescan.SimpleCameraActivity
import com.zentano.sdk.ui.base.simplescan.preview.SimplePreviewActivity
import com.zentano.sdk.ui.custom.SmartSpinner
import com.zentano.sdk.util.ImagePickerIntents
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.address.document.AddressDocumentInfoFragment
import com.zentano.sdk.ui.stages.address.documentpages.DocumentPagesFragment
import com.zentano.sdk.ui.stages.address.documenttype.DocumentTypeFragment
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import io.cex.cex.verification.CameraSteps.clickItem
import io.cex.cex.verification.CameraSteps.step
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The address document's type, then pages from the gallery (at most 10) or the camera, then its info. */
@RunWith(RobolectricTestRunner::class)
class AddressDocumentTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Before
    fun setUp() {
        // Registers the gallery activity, its provider and the PNG mime type, so the SDK's gallery
        // intent resolves to something before any test starts a pick.
        CameraSteps.installGallery()
    }

    @Test
    fun typeAndAPageFromTheGalleryLeadToTheAddressInfo() {
        val user = LoggedIn.signIn(server)
        server.verification.dossier(user.userId).decide("identity", "accepted")
        val stage = CameraSteps.startStage(server, user, 1)

        chooseType(stage)
        val pages = step(stage, DocumentPagesFragment::class.java)
        // Item 0 starts the gallery pick that pickFromGallery then answers, after checking that
        // its action is ACTION_GET_CONTENT.
        clickItem(ShadowDialog.getLatestDialog().findViewById(com.zentano.sdk.R.id.idntIntentList), 0)
        CameraSteps.pickFromGallery(stage, 0x3060C0)
        val list = pages.requireView().findViewById<RecyclerView>(com.zentano.sdk.R.id.idtnRecyclerView)
        // Two tiles are expected: the picked page and the add tile after it.
        waitFor("the page") { list.adapter!!.itemCount == 2 }
        click(pages.requireView().findViewById(com.zentano.sdk.R.id.idtnBtnNext))

        step(stage, AddressDocumentInfoFragment::class.java)
    }

    @Test
    fun anEleventhPageIsNotOffered() {
        val user = LoggedIn.signIn(server)
        server.verification.dossier(user.userId).decide("identity", "accepted")
        val stage = CameraSteps.startStage(server, user, 1)
        chooseType(stage)
        val pages = step(stage, DocumentPagesFragment::class.java)
        val list = pages.requireView().findViewById<RecyclerView>(com.zentano.sdk.R.id.idtnRecyclerView)
        clickItem(ShadowDialog.getLatestDialog().findViewById(com.zentano.sdk.R.id.idntIntentList), 0)
        // The first pick is started by the dialog, and every later one by tapping the add tile.
        // After page − 1 pages that tile sits at position page − 1; for page 3, for example, pages
        // fill positions 0 and 1 and the add tile is at 2. Multiplying the colour by page makes
        // each image different.
        for (page in 1..10) {
            if (page > 1) clickItem(list, page - 1)
            CameraSteps.pickFromGallery(stage, 0x102030 * page)
            waitFor("page $page") { isPage(list, page - 1) }
        }
        // With ten pages no add tile is listed, so the count is exactly 10.
        assertEquals(10, list.adapter!!.itemCount)
        // Drains the activities already started, so the next assertion sees only what the tap on
        // position 9 starts.
        while (shadowOf(stage).nextStartedActivityForResult != null) continue
        // Position 9 is now a page, not an add tile, so tapping it must start no new pick.
        clickItem(list, 9)
        assertNull(shadowOf(stage).nextStartedActivityForResult)
    }

    /** With the native decoder, which, as on a device, decodes nothing from a file that is not an image. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [PictureCamera::class, LiveSurfaceView::class])
    fun aCameraShotThatDoesNotDecodeStaysListedAsAPage() {
        Cameras.install()
        val user = LoggedIn.signIn(server)
        server.verification.dossier(user.userId).decide("identity", "accepted")
        val stage = CameraSteps.startStage(server, user, 1)
        chooseType(stage)
        val pages = step(stage, DocumentPagesFragment::class.java)
        clickItem(ShadowDialog.getLatestDialog().findViewById(com.zentano.sdk.R.id.idntIntentList), 1)
        val camera = next(stage, SimpleCameraActivity::class.java)
        Cameras.showPreview(camera.window.decorView)
        // 1024 bytes that are no image, so the native decoder yields nothing from the shot.
        PictureCamera.picture = ByteArray(1024)
        click(camera.findViewById(com.zentano.sdk.R.id.idntBtnSnapshot))
        val preview = next(camera, SimplePreviewActivity::class.java)
        click(preview.findViewById(com.zentano.sdk.R.id.idntBtnConfirm))
        waitFor("the preview to finish") { preview.isFinishing }
        // Hands the preview's result to the camera and the camera's result to the stage, in that
        // order, as the system would.
        shadowOf(camera).receiveResult(preview.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        waitFor("the camera to finish") { camera.isFinishing }
        shadowOf(stage).receiveResult(camera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        val list = pages.requireView().findViewById<RecyclerView>(com.zentano.sdk.R.id.idtnRecyclerView)
        // Even undecodable, the shot must still appear at position 0 as a page with its delete
        // icon.
        waitFor("the page") { isPage(list, 0) }
    }

    /** Whether the tile at this position shows a page (with its delete icon) rather than the add tile. */
    private fun isPage(list: RecyclerView, position: Int): Boolean {
        // Lays the list out at a fixed size; without a layout, findViewHolderForAdapterPosition
        // finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Null while the tile is not bound yet, so a waitFor that calls this keeps polling.
        val tile = list.findViewHolderForAdapterPosition(position) ?: return false
        return tile.itemView.findViewById<View>(com.zentano.sdk.R.id.idntIconDelete).visibility == View.VISIBLE
    }

    private fun chooseType(stage: StageActivity) {
        val type = step(stage, DocumentTypeFragment::class.java)
        val spinner = type.requireView().findViewById<SmartSpinner<*>>(com.zentano.sdk.R.id.idntDocumentTypeInput)
        // Accepting every item takes the first document type in the spinner.
        CameraSteps.pick(spinner) { true }
        click(type.requireView().findViewById(com.zentano.sdk.R.id.idtnBtnNext))
    }
}
