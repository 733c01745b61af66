package io.cex.cex.verification

import android.view.View
import android.widget.EditText
import com.zentano.sdk.model.enums.IdentityDocumentKind
import com.zentano.sdk.profile.DocumentTypeInfo
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.preview.DocumentPreviewActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan.IdentityDocumentCameraActivity
import com.zentano.sdk.ui.stages.identitydocument2.IdentityDocumentTypeFragment
import com.zentano.sdk.ui.stages.personalinfo.PersonalInfoFragment
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import io.cex.cex.verification.CameraSteps.step
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A passport photographed, previewed, confirmed and recognised by the server, which fills the personal info. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PictureCamera::class, LiveSurfaceView::class])
class IdentityDocumentScanTest {

    /**
     * A new set of servers is used for each test, so upload counts start from zero.
     */
    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Before
    fun setUp() {
        Cameras.install()
    }

    @Test
    fun aConfirmedPassportPhotoIsUploadedAndFillsThePersonalInfo() {
        val (user, stage) = CameraSteps.passportStep(server)
        // The same number is given to issue here and to shoot at 562; the map holds the fields the
        // server returns for that shot.
        server.verification.uploads.issue(0x2080C0, mapOf("firstName" to "Ada", "lastName" to "Lovelace", "serialNumber" to "P1815"))
        val camera = next(stage, IdentityDocumentCameraActivity::class.java)
        val preview = CameraSteps.shoot(camera, 0x2080C0)
        click(preview.findViewById(com.zentano.sdk.R.id.idntBtnConfirm))
        // finishBack passes the preview's and the camera's results back down to the stage.
        CameraSteps.finishBack(preview, camera, stage)

        val info = step(stage, PersonalInfoFragment::class.java)
        assertEquals("Ada", info.requireView().findViewById<EditText>(com.zentano.sdk.R.id.idntFirstNameInput).text.toString())
        // Exactly one image is expected for the user after a single confirmed shot.
        assertEquals(1, server.verification.uploads.images(user.userId).size)
    }

    @Test
    fun aRetakenPhotoReplacesTheFirst() {
        val (user, stage) = CameraSteps.passportStep(server)
        server.verification.uploads.issue(0xC04020, mapOf("firstName" to "Grace", "lastName" to "Hopper"))
        val camera = next(stage, IdentityDocumentCameraActivity::class.java)
        // The first shot uses a number that no issue call was made for; it is retaken and never
        // confirmed.
        val first = CameraSteps.shoot(camera, 0x000000)
        click(first.findViewById(com.zentano.sdk.R.id.idntBtnRetake))
        // The preview must finish before the camera screen can shoot again.
        waitFor("the preview to close") { first.isFinishing }
        val second = CameraSteps.shoot(camera, 0xC04020)
        click(second.findViewById(com.zentano.sdk.R.id.idntBtnConfirm))
        CameraSteps.finishBack(second, camera, stage)

        val info = step(stage, PersonalInfoFragment::class.java)
        assertEquals("Grace", info.requireView().findViewById<EditText>(com.zentano.sdk.R.id.idntFirstNameInput).text.toString())
        // Still one image after a retake, so only the confirmed second shot counts for the user.
        assertEquals(1, server.verification.uploads.images(user.userId).size)
    }
}
