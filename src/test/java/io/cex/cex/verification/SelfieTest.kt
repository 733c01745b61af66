/*
 * Runs the requested selfie retake end to end. Each test signs in and seeds the server dossier
 * with a draft identity stage whose selfie the reviewer flagged. It then walks from the correction
 * form through the selfie intro to the camera. One test shoots with the shutter in manual mode.
 * The other feeds preview frames, with document text present and eye values that alternate, until
 * the camera starts its next screen. Both finish in confirmAndSend, so selfieCamera must run first
 * to set user and dossier; the static shadow fields and the SDK singleton's manual flag are reset
 * after each test.
 */
package io.cex.cex.verification

import android.graphics.Rect
import android.view.View
import com.google.firebase.ml.vision.face.FirebaseVisionFace
import com.zentano.sdk.R
import com.zentano.sdk.SdkInstance
import com.zentano.sdk.ui.base.correction.CorrectionFormFragment
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.intro.SelfieIntroActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.preview.SelfiePreviewActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.scan.IdentitySelfieCameraActivity
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import io.cex.cex.verification.StageSteps.startStage
import io.cex.cex.verification.StageSteps.step
import io.cex.stub.server.User
import io.cex.stub.server.VerificationServer
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A selfie the reviewer asked for again, confirmed, uploaded and sent with the document sent before: taken with the
 * shutter, or by the automatic scan once it reads the document held up beside the face and sees the user blink.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PictureCamera::class, LiveSurfaceView::class, FaceInFront::class, DocumentInFront::class],
        instrumentedPackages = ["com.google.firebase.ml.vision.face", "com.google.firebase.ml.vision.text"])
/**
 * The instrumented packages let Robolectric intercept the ML vision face and text classes, so the
 * FaceInFront and DocumentInFront shadows take effect.
 */
class SelfieTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    /**
     * A getter, so each use reads whatever server the rule holds while the test runs, not a value
     * captured when the class was built.
     */
    private val server get() = servers.server
    /**
     * Both are set by selfieCamera and then read by confirmAndSend.
     */
    private lateinit var user: User
    private lateinit var dossier: VerificationServer.Dossier

    @Before
    fun setUp() {
        Cameras.install()
        // The JPEG the PictureCamera shadow holds as its picture, set before any camera screen
        // opens.
        PictureCamera.picture = CameraSteps.image(0xE0B090, format = "jpeg")
    }

    @After
    fun tearDown() {
        // This state outlives the test, so it is reset for the next one: manual mode off, no face,
        // document text cleared.
        SdkInstance.getInstance().isManualSelfie = false
        FaceInFront.face = null
        DocumentInFront.text = ""
    }

    @Test
    fun aSelfieTakenWithTheShutterIsSent() {
        // Set before the camera opens, so the screen is built in manual mode with the take-photo
        // button.
        SdkInstance.getInstance().isManualSelfie = true
        val camera = selfieCamera()
        Cameras.showPreview(camera.window.decorView)
        // The safe call keeps the wait going while the button is not yet in the layout.
        waitFor("the take-photo button") { camera.findViewById<View>(R.id.idntBtnTakePhoto)?.visibility == View.VISIBLE }
        click(camera.findViewById(R.id.idntBtnTakePhoto))
        confirmAndSend(camera)
    }

    @Test
    fun theAutomaticScanTakesTheSelfieWhenTheDocumentIsReadAndTheUserBlinks() {
        val camera = selfieCamera()
        // A preview frame sized as YUV 4:2:0: width*height luma bytes plus half that again for
        // chroma, so 640×480 gives 460800 bytes.
        val size = Cameras.showPreview(camera.window.decorView).previewSize
        val frame = ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() }
        DocumentInFront.text = "PASSPORT P1815 LOVELACE ADA"
        // Flipped on every poll (1, 0, 1, …), so successive frames show open then closed eyes,
        // which is a blink.
        var eyesOpen = 1f
        waitFor("the automatic shot") {
            // A face in a box spanning 40..200 by 40..220 (160×180 px), with the current eyesOpen
            // value passed twice.
            FaceInFront.face = FirebaseVisionFace(Rect(40, 40, 200, 220), 0f, 0f, 0f, eyesOpen, eyesOpen, emptyMap())
            eyesOpen = 1f - eyesOpen
            // The safe call makes polls before the preview has started do nothing.
            PictureCamera.previewing?.invokePreviewCallback(frame)
            Thread.sleep(20)
            // The poll succeeds once the camera has started its next activity, the automatic shot.
            shadowOf(camera).peekNextStartedActivity() != null
        }
        confirmAndSend(camera)
    }

    /** The selfie camera, reached from the correction the reviewer asked for on the identity document Ada Lovelace sent. */
    private fun selfieCamera(): IdentitySelfieCameraActivity {
        user = LoggedIn.signIn(server)
        dossier = server.verification.dossier(user.userId)
        // Replaces the first stage with a draft identity stage whose only block is
        // identityDocument.
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "identityDocument")
        // The data sent earlier has no selfie key; confirmAndSend checks that one is added.
        dossier.userData["identityDocument"] = JsonParser.parseString(
            """{"typeId":"identity","subTypeId":"passport","images":["passport-front"],"issuingCountryId":"GB","serialNumber":"P1815",
              "personal":{"firstName":"Ada","lastName":"Lovelace","dateOfBirth":"1990-12-10"}}""")
        // Only the selfie field is flagged, so the correction leads straight to the selfie
        // screens.
        dossier.requestCorrection("identity", "The selfie is blurred", mapOf("identityDocument.selfieImage" to "Take it again"))
        val stage = startStage(StageSteps.dossier())
        StageSteps.next(step(stage, CorrectionFormFragment::class.java))
        val intro = next(stage, SelfieIntroActivity::class.java)
        click(intro.findViewById(R.id.idntBtnLetsGo))
        return next(intro, IdentitySelfieCameraActivity::class.java)
    }

    private fun confirmAndSend(camera: IdentitySelfieCameraActivity) {
        val preview = next(camera, SelfiePreviewActivity::class.java)
        click(preview.findViewById(R.id.idntBtnConfirm))
        waitFor("the stage sent") { dossier.stages[0].status == "pending" }
        // single() fails unless exactly one image was uploaded for the user.
        val selfie = server.verification.uploads.images(user.userId).keys.single()
        // The document data's selfie field must hold that uploaded image's key.
        assertEquals(selfie, dossier.userData("identityDocument").asJsonObject["selfie"].asString)
    }
}
