/*
 * Runs the liveness check screens with a shadowed camera, surface and face detector. setUp
 * installs both cameras and registers a speech recognition service so that the SDK can use a
 * recognizer. livenessCheck walks from the stage to the check screen, and perform then feeds
 * preview frames while setting FaceInFront.face to the pose the current tip asks for, until the
 * screen finishes. face builds a synthetic detector face from contours whose shape encodes the
 * pose. The shared face is cleared after each test because companion state outlives it.
 */
package io.cex.cex.verification

import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.widget.TextView
import com.google.firebase.ml.vision.common.FirebaseVisionPoint
import com.google.firebase.ml.vision.face.FirebaseVisionFace
import com.google.firebase.ml.vision.face.FirebaseVisionFaceContour
import com.zentano.sdk.R
import com.zentano.sdk.model.enums.FailureReason
import com.zentano.sdk.profile.SessionState
import com.zentano.sdk.ui.custom.camera.CameraPreview
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.FaceDirectionEstimator
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.HeadDirection
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessCheckActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.check.ActionScenario
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.errors.ScenarioException
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.failed.LivenessFailedActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.intro.LivenessIntroActivity
import com.zentano.sdk.ui.stages.identitydocument2.IdentityDocumentTypeFragment
import io.cex.cex.Screens
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import io.cex.cex.verification.CameraSteps.step
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

/** The liveness check that opens the identity document for a dossier in the liveness group, in front of the front camera. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PictureCamera::class, LiveSurfaceView::class, FaceInFront::class], instrumentedPackages = ["com.google.firebase.ml.vision.face"])
class LivenessTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Before
    fun setUp() {
        Cameras.install()
        // SpeechRecognizer looks for a service that answers RecognitionService.SERVICE_INTERFACE
        // through the package manager, so a component with that intent filter is registered.
        val recognizer = ComponentName("org.example.speech", "org.example.speech.Recognizer")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addServiceIfNotPresent(recognizer)
        packages.addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
    }

    @After
    fun tearDown() {
        // FaceInFront.face lives in a companion object, so without this reset the next test would
        // start with this test's last face.
        FaceInFront.face = null
    }

    @Test
    fun theActionsDoneInFrontOfTheCameraPassTheCheck() {
        val (stage, intro, check) = livenessCheck(doesActions = true)

        // The check returns the SessionState in its KEY_DATA extra, holding exactly one liveness
        // attempt.
        val document = (shadowOf(check).resultIntent.getSerializableExtra("KEY_DATA") as SessionState).identityDocument
        // At least 2 of the attempt's actions must have completed.
        assertTrue(document.livenessChecks.single().actions.count { it.isCompleted } >= 2)
        assertNotNull(document.selfie.label)
        // The check's result is delivered as the answer to the intro's request, because the stage
        // started the intro.
        forwardResult(check, intro, stage)
        step(stage, IdentityDocumentTypeFragment::class.java)
    }

    @Test
    fun twoActionsLeftUndoneOfferAnotherTryOrASkip() {
        // With doesActions false only the face is centred, and each action is left to time out.
        val (stage, intro, check) = livenessCheck(doesActions = false)

        val failed = next(check, LivenessFailedActivity::class.java)
        val attempt = (failed.intent.getSerializableExtra("KEY_DATA") as SessionState).identityDocument.livenessChecks.single()
        // Exactly two actions are expected, both failed by TIMEOUT.
        assertEquals(listOf(FailureReason.TIMEOUT, FailureReason.TIMEOUT), attempt.actions.map { it.failReason })
        click(failed.findViewById(R.id.idntBtnTryAgain))
        val again = next(failed, LivenessCheckActivity::class.java)
        // The retry is started with the same action types as the failed attempt; they are compared
        // as sets, so their order is ignored.
        assertEquals(attempt.actions.map { it.actionType }.toSet(), (again.intent.getSerializableExtra("KEY_SCENARIOS") as List<*>).toSet())
        // The new check screen has its own preview, so its surface is shown again before the
        // frames are fed.
        perform(again, Cameras.showPreview(again.window.decorView), doesActions = false)

        val failedAgain = next(again, LivenessFailedActivity::class.java)
        // Both attempts are kept, the failed first and the failed retry.
        assertEquals(2, (failedAgain.intent.getSerializableExtra("KEY_DATA") as SessionState).identityDocument.livenessChecks.size)
        click(failedAgain.findViewById(R.id.idntBtnSkip))
        // The skip's result goes to the stage as the answer to the intro's request, and the flow
        // moves on to the type step.
        forwardResult(failedAgain, intro, stage)
        step(stage, IdentityDocumentTypeFragment::class.java)
    }

    @Test
    fun theActionsTimeKeepsCountingAfterTheUserLeavesAndComesBack() {
        val (_, _, check) = livenessCheck(doesActions = true, leavesAndComesBack = true)

        val attempt = (shadowOf(check).resultIntent.getSerializableExtra("KEY_DATA") as SessionState).identityDocument.livenessChecks.single()
        // Every action must have an order above 0; the message prints the orders when the
        // assertion fails.
        assertTrue(attempt.actions.map { it.order }.toString(), attempt.actions.all { it.order > 0 })
    }

    @Test
    fun aHeadTurnedAnotherWayThanAskedFailsTheActionWhileAnAllowedWayWaits() {
        // Asks for LEFT and lists UP as allowed; per the assertions, IMAGE_LEFT completes with
        // true, CENTER and UP emit false to keep waiting, and IMAGE_RIGHT fails with WRONG_ACTION.
        val turnLeft = ActionScenario(HeadDirection.LEFT, false, null, listOf(HeadDirection.UP))
        // Bounds of 300 by 400 give a scale of 1, so the face has its design size.
        fun seen(pose: Int) = turnLeft.checkAction(FaceDirectionEstimator(face(RectF(0f, 0f, 300f, 400f), pose, smiling = false)))
        assertEquals(true, seen(IMAGE_LEFT).blockingFirst())
        assertEquals(false, seen(CENTER).blockingFirst())
        assertEquals(false, seen(UP).blockingFirst())
        // test() subscribes an RxJava TestObserver, which records the error so it can be checked
        // without throwing.
        seen(IMAGE_RIGHT).test().assertError { (it as? ScenarioException)?.reason == FailureReason.WRONG_ACTION }
    }

    /** The result [screen] forwards, for the request that started [request], handed to [stage] once it closes. */
    private fun forwardResult(screen: Activity, request: Activity, stage: StageActivity) {
        waitFor("${screen.javaClass.simpleName} to close") { screen.isFinishing }
        // The stage receives the request's original intent with the closing screen's result code
        // and data.
        shadowOf(stage).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * The identity stage of a dossier in the liveness group, its liveness intro and the check, done in front of the camera;
     * when [leavesAndComesBack], the user leaves the app while centring the face and comes back before doing the actions.
     */
    private fun livenessCheck(doesActions: Boolean, leavesAndComesBack: Boolean = false): Triple<StageActivity, LivenessIntroActivity, LivenessCheckActivity> {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        // The liveness flag is set on the server dossier before the stage is started.
        dossier.liveness = true
        // retainAll keeps only identityDocument among the identity stage's blocks.
        dossier.stage("identity").blocks.retainAll(listOf("identityDocument"))
        val stage = StageSteps.startStage(StageSteps.dossier())
        val intro = next(stage, LivenessIntroActivity::class.java)
        val check = next(intro, LivenessCheckActivity::class.java)
        // showPreview reports the surface as created; it fails with a null assertion if the screen
        // has no CameraPreview.
        var preview = Cameras.showPreview(check.window.decorView)
        if (leavesAndComesBack) {
            // the screen pauses and resumes, and its camera surface is made again
            Screens.back(check)
            // The preview is found again after the screen comes back.
            preview = Cameras.showPreview(check.window.decorView)
        }
        perform(check, preview, doesActions)
        return Triple(stage, intro, check)
    }

    /**
     * Holds a face in front of the camera and follows the screen's tips until it closes: the face centred, then each action
     * asked for (turns, a smile, the digits read aloud) done, or, when [doesActions] is false, not done until it times out.
     */
    private fun perform(check: LivenessCheckActivity, preview: CameraPreview, doesActions: Boolean) {
        val tips = check.findViewById<TextView>(R.id.idntTips)
        // Every byte of the frame is 0x80; its size is width times height times 3/2, the size of a
        // 12-bit-per-pixel YUV frame such as NV21, for example 640 by 480 gives 460800 bytes.
        val frame = ByteArray(preview.previewSize.width * preview.previewSize.height * 3 / 2) { 0x80.toByte() }
        // frameBounds stays empty until the oval is laid out, and the face must be placed inside
        // it.
        waitFor("the oval laid out") { !check.frameBounds.isEmpty }
        // The 60-second limit is wall-clock time; when it passes, check throws
        // IllegalStateException with the tip still shown.
        val end = System.currentTimeMillis() + 60_000
        while (!check.isFinishing) {
            check(System.currentTimeMillis() < end) { "the liveness check still asks: ${tips.text}" }
            val asked = tips.text.toString()
            // Centring is always done, even when the actions are not, so the check moves past the
            // centring tip to the actions.
            val act = doesActions || asked == check.getString(R.string.zn__liveness_tips_center_face)
            // The front camera mirrors: a head turned to the user's left shows turned to the image's right.
            val pose = if (!act) CENTER else when (asked) {
                // isFrontCamera decides whether the asked turn is mirrored in the image.
                check.getString(R.string.zn__liveness_tips_turn_left) -> if (check.isFrontCamera) IMAGE_RIGHT else IMAGE_LEFT
                check.getString(R.string.zn__liveness_tips_turn_right) -> if (check.isFrontCamera) IMAGE_LEFT else IMAGE_RIGHT
                check.getString(R.string.zn__liveness_tips_turn_up) -> UP
                check.getString(R.string.zn__liveness_tips_turn_down) -> DOWN
                else -> CENTER
            }
            // The face smiles only while the smile tip is shown and the actions are being done.
            FaceInFront.face = face(check.frameBounds, pose, smiling = act && asked == check.getString(R.string.zn__liveness_tips_smile))
            if (act && asked == check.getString(R.string.zn__liveness_tips_speech)) say(check)
            // previewing is set when the screen registers its frame callback, so the non-null
            // assertion fails if it never asks for frames.
            PictureCamera.previewing!!.invokePreviewCallback(frame)
            // Each round lets 20 ms of real time and 100 ms of main-looper time pass, so both
            // clocks advance between frames.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Reads the digits the word guide shows aloud to the speech recognizer. */
    private fun say(check: LivenessCheckActivity) {
        // The guide is read by reflection from the frame view's private animationListener field;
        // when it is null, no words are shown and nothing is said.
        val guide = AnimatedFrameView::class.java.getDeclaredField("animationListener").apply { isAccessible = true }
                .get(check.findViewById(R.id.idntLivenessFrame)) ?: return
        val words = guide.javaClass.getDeclaredField("words").apply { isAccessible = true }.get(guide) as List<*>
        // Without a recognizer created by the screen, there is nothing to answer, so the method
        // returns.
        val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer() ?: return
        // The recognizer's result is all the guide's words joined by spaces into one phrase.
        shadowOf(recognizer).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(words.joinToString(" ")))
        })
    }

    private companion object {
        /**
         * These pose codes are used only between perform and face.
         */
        const val CENTER = 0
        const val IMAGE_LEFT = 1
        const val IMAGE_RIGHT = 2
        const val UP = 3
        const val DOWN = 4

        /**
         * A face in the middle of [bounds], as the detector outlines it (contours: 2 the face, 7 and 8 the cheeks, 13 the
         * nose, 14 the chin), in the pose: a turned head brings a cheek to the outline's edge and tilts the nose, a raised
         * one shortens the nose, a lowered one brings the nose down to the chin.
         */
        fun face(bounds: RectF, pose: Int, smiling: Boolean): FirebaseVisionFace {
            // s scales a design face of 300 by 400 units to the bounds; for example bounds of 600
            // by 400 give min(2, 1), which is 1.
            val s = minOf(bounds.width() / 300f, bounds.height() / 400f)
            val cx = bounds.centerX()
            val cy = bounds.centerY()
            fun p(x: Float, y: Float) = FirebaseVisionPoint(cx + x * s, cy + y * s)
            // The outline is an ellipse of 36 points spaced 10 degrees apart, with radii of 75
            // across and 100 down.
            val outline = (0 until 36).map { Math.toRadians(it * 10.0) }.map { p(75 * Math.cos(it).toFloat(), 100 * Math.sin(it).toFloat()) }
            // A turn moves one cheek to 72, close to the outline's edge at 75, from its usual 50.
            val leftCheek = listOf(p(if (pose == IMAGE_LEFT) -72f else -50f, 0f), p(-40f, 10f))
            val rightCheek = listOf(p(if (pose == IMAGE_RIGHT) 72f else 50f, 0f), p(40f, 10f))
            val nose = when (pose) {
                IMAGE_LEFT -> listOf(p(0f, -20f), p(-20f, 30f))
                IMAGE_RIGHT -> listOf(p(0f, -20f), p(20f, 30f))
                // Raised, the nose runs from 0 to 20, a length of 20 instead of the usual 50 from
                // minus 20 to 30.
                UP -> listOf(p(0f, 0f), p(0f, 20f))
                else -> listOf(p(0f, -20f), p(0f, 30f))
            }
            // Lowered, the chin bottom at 31 sits just below the nose tip at 30, instead of at the
            // outline's bottom at 100.
            val chinBottom = if (pose == DOWN) 31f else 100f
            val chin = listOf(p(-30f, chinBottom - 5), p(0f, chinBottom), p(30f, chinBottom - 5))
            // The bounding box matches the outline's extent, 75 units either side and 100 above
            // and below the centre.
            val box = Rect((cx - 75 * s).toInt(), (cy - 100 * s).toInt(), (cx + 75 * s).toInt(), (cy + 100 * s).toInt())
            // The value passed is 0.9 when smiling and 0.1 otherwise; the contours are keyed by
            // the numbers listed in the doc comment above.
            return FirebaseVisionFace(box, 0f, 0f, if (smiling) 0.9f else 0.1f, 1f, 1f, mapOf(2 to FirebaseVisionFaceContour(outline),
                    7 to FirebaseVisionFaceContour(leftCheek), 8 to FirebaseVisionFaceContour(rightCheek),
                    13 to FirebaseVisionFaceContour(nose), 14 to FirebaseVisionFaceContour(chin)))
        }
    }
}
