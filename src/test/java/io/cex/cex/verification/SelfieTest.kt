package io.cex.cex.verification

import android.view.View
import com.zentano.sdk.R
import com.zentano.sdk.SdkInstance
import com.zentano.sdk.ui.base.correction.CorrectionFormFragment
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.intro.SelfieIntroActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.preview.SelfiePreviewActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.scan.IdentitySelfieCameraActivity
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import io.cex.cex.verification.StageSteps.dossier
import io.cex.cex.verification.StageSteps.startStage
import io.cex.cex.verification.StageSteps.step
import io.cex.stub.server.ExchangeServer
import io.cex.stub.server.VerificationServer
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J70 a selfie the reviewer asked for again: taken with the shutter on the upright phone, confirmed, uploaded and sent with the document sent before. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PictureCamera::class, LiveSurfaceView::class])
class SelfieTest {

    private lateinit var server: ExchangeServer

    @Before
    fun startServer() {
        server = ExchangeServer.start()
        SharedSessionDataStorage.skipForcedVerification = true
        Cameras.install()
        SdkInstance.getInstance().isManualSelfie = true
    }

    @After
    fun stopServer() {
        SdkInstance.getInstance().isManualSelfie = false
        SharedSessionDataStorage.skipForcedVerification = false
        server.close()
    }

    @Test
    fun aSelfieTakenAndConfirmedIsUploaded() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "identityDocument")
        dossier.userData["identityDocument"] = JsonParser.parseString(
            """{"typeId":"identity","subTypeId":"passport","images":["passport-front"],"issuingCountryId":"GB","serialNumber":"P1815",
              "personal":{"firstName":"Ada","lastName":"Lovelace","dateOfBirth":"1990-12-10"}}""")
        dossier.requestCorrection("identity", "The selfie is blurred", mapOf("identityDocument.selfieImage" to "Take it again"))
        val screen = dossier()
        val stage = startStage(screen)
        StageSteps.next(step(stage, CorrectionFormFragment::class.java))

        val intro = next(stage, SelfieIntroActivity::class.java)
        click(intro.findViewById(R.id.idntBtnLetsGo))
        val camera = next(intro, IdentitySelfieCameraActivity::class.java)
        Cameras.showPreview(camera.window.decorView)
        PictureCamera.picture = CameraSteps.image(0xE0B090, format = "jpeg")
        waitFor("the take-photo button") { camera.findViewById<View>(R.id.idntBtnTakePhoto)?.visibility == View.VISIBLE }
        click(camera.findViewById(R.id.idntBtnTakePhoto))
        val preview = next(camera, SelfiePreviewActivity::class.java)
        click(preview.findViewById(R.id.idntBtnConfirm))
        waitFor("the selfie uploaded") { server.verification.uploads.images(user.userId).size == 1 }
        waitFor("the stage sent") { dossier.stages[0].status == "pending" }
        val selfie = server.verification.uploads.images(user.userId).keys.single()
        assertEquals(selfie, dossier.userData("identityDocument").asJsonObject["selfie"].asString)
    }
}
