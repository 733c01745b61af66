/*
 * Drives the SDK's identity stage under Robolectric, with the camera classes shadowed. Two tests
 * begin with scannedPassport, which queues a recognition result for a shot image and takes the
 * photo, leaving the stage on personal info. The third test instead seeds a draft identity stage
 * with stored passport data and a reviewer correction. date moves a picker relative to today and
 * idles the main looper, so each change settles before the next step. The values the stage hands
 * to the selfie intro, in its KEY_DATA extra, are checked to mix the recognised first name with
 * the test's edits.
 */
package io.cex.cex.verification

import android.view.View
import com.google.gson.JsonParser
import com.zentano.sdk.R
import com.zentano.sdk.model.enums.IdentityDocumentKind
import com.zentano.sdk.profile.DocumentTypeInfo
import com.zentano.sdk.profile.Gender
import com.zentano.sdk.profile.SessionState
import com.zentano.sdk.ui.custom.SmartDatePicker
import com.zentano.sdk.ui.custom.SmartSpinner
import com.zentano.sdk.ui.base.correction.CorrectionFormFragment
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.preview.DocumentPreviewActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan.IdentityDocumentCameraActivity
import com.zentano.sdk.ui.stages.identity.identityDocument.scanSelfie.intro.SelfieIntroActivity
import com.zentano.sdk.ui.stages.identitydocument.IdentityDocumentInfoFragment
import com.zentano.sdk.ui.stages.identitydocument2.IdentityDocumentTypeFragment
import com.zentano.sdk.ui.stages.personalinfo.PersonalInfoFragment
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import io.cex.cex.verification.CameraSteps.step
import io.cex.stub.server.VerificationServer
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Personal info and the document's info, after a recognised passport scan; a reviewer's correction opens only the name it names. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PictureCamera::class, LiveSurfaceView::class])
class PersonalInfoTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Before
    fun setUp() {
        Cameras.install()
    }

    @Test
    fun aCorrectionOfTheFirstNameOpensThatNameAlone() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        // Replaces the first stage with a draft identity stage on the identityDocument step, so
        // starting the stage goes to that flow instead of the camera.
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "identityDocument")
        // The stored first name "Adda" is the misspelt value the correction below points at.
        dossier.userData["identityDocument"] = JsonParser.parseString(
            """{"typeId":"identity","subTypeId":"passport","images":["passport-front"],"issuingCountryId":"GB","serialNumber":"P1815",
              "personal":{"firstName":"Adda","lastName":"Lovelace","dateOfBirth":"1990-12-10"}}""")
        // The correction names the single path identityDocument.personalData.firstName, so only
        // that input is expected to open.
        dossier.requestCorrection("identity", "The first name is misspelt", mapOf("identityDocument.personalData.firstName" to "Check it"))
        val stage = StageSteps.startStage(StageSteps.dossier())
        // The correction form is shown first; moving past it lands on the personal info step.
        StageSteps.next(step(stage, CorrectionFormFragment::class.java))
        val info = step(stage, PersonalInfoFragment::class.java).requireView()
        // The named first name is editable while the last name, not named, stays disabled.
        assertTrue(info.findViewById<View>(R.id.idntFirstNameInput).isEnabled)
        assertFalse(info.findViewById<View>(R.id.idntLastNameInput).isEnabled)
    }

    @Test
    fun personalAndDocumentInfoAreEditedAndHandedOn() {
        val stage = scannedPassport()
        val info = step(stage, PersonalInfoFragment::class.java)
        // Recognition supplied only firstName and serialNumber, so the last name has to be typed.
        StageSteps.type(info, R.id.idntLastNameInput, "Lovelace")
        date(info, R.id.idntDateOfBirthInput, -30)
        // Picks the gender entry whose id is "female", which then appears as gender.id in the data
        // sent.
        CameraSteps.pick(info.requireView().findViewById<SmartSpinner<*>>(R.id.idntGenderInput)) { (it as Gender).id == "female" }
        // United Kingdom is expected back as nationality code "GB".
        FormSteps.pickCountry(stage, info.requireView().findViewById(R.id.idntNationalityInput), "United Kingdom")
        StageSteps.next(info)

        val document = step(stage, IdentityDocumentInfoFragment::class.java)
        // The serial comes prefilled from recognition, then it is changed to P1816 to show that
        // the edit wins.
        assertEquals("P1815", text(document, R.id.idntSerialNumberInput))
        StageSteps.type(document, R.id.idntSerialNumberInput, "P1816")
        // Germany is expected as issue country code "DE".
        FormSteps.pickCountry(stage, document.requireView().findViewById(R.id.idntCountryInput), "Germany")
        date(document, R.id.idntDateOfExpireInput, 5)
        StageSteps.next(document)

        val selfie = next(stage, SelfieIntroActivity::class.java)
        // The SessionState passed in the selfie screen's intent carries the document data gathered
        // by both steps.
        val sent = (selfie.intent.getSerializableExtra("KEY_DATA") as SessionState).identityDocument
        // "Ada" was never typed: it comes from the recognition result queued in scannedPassport.
        assertEquals(listOf("Ada", "Lovelace", "female", "GB", "P1816", "DE"), listOf(sent.personalData.firstName, sent.personalData.lastName,
                sent.personalData.gender.id, sent.personalData.nationality.code, sent.serialNumber, sent.issueCountry.code))
        // Only the year is compared, so the check does not depend on the day the test runs.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, sent.personalData.birthDate.get(Calendar.YEAR))
    }

    @Test
    fun aDateOfBirthUnderAgeIsRefused() {
        val stage = scannedPassport()
        val info = step(stage, PersonalInfoFragment::class.java)
        // Seventeen years back is expected to be refused, with the error shown on the date field.
        date(info, R.id.idntDateOfBirthInput, -17)
        StageSteps.next(info)
        assertNotNull(StageSteps.error(info, R.id.idntDateOfBirthInput))
        // The last visible fragment is still personal info, so the stage did not advance.
        assertTrue(stage.supportFragmentManager.fragments.lastOrNull { it.isVisible } is PersonalInfoFragment)
    }

    private fun text(step: androidx.fragment.app.Fragment, id: Int) = step.requireView().findViewById<android.widget.EditText>(id).text.toString()

    /** Sets the date picker [id] to today moved by [years]. */
    private fun date(step: androidx.fragment.app.Fragment, id: Int, years: Int) {
        // Calendar.add clamps the day when it does not exist in the target year; for example, 29
        // February minus 30 years becomes 28 February.
        val day = Calendar.getInstance().apply { add(Calendar.YEAR, years) }
        // Calendar.MONTH is zero based, and it is passed on as Calendar gives it.
        step.requireView().findViewById<SmartDatePicker>(id).setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        // Runs the work the picker posted, so its value is in place before the caller reads fields
        // or presses next.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The identity stage holding just the document, a passport photographed and recognised: the personal info comes next. */
    private fun scannedPassport(): StageActivity {
        // passportStep returns a pair, and only the stage activity is used here.
        val (_, stage) = CameraSteps.passportStep(server)
        // The same value is passed to shoot below, which ties this recognition result, first name
        // Ada and serial P1815, to that photo.
        server.verification.uploads.issue(0x2080C0, mapOf("firstName" to "Ada", "serialNumber" to "P1815"))
        val camera = next(stage, IdentityDocumentCameraActivity::class.java)
        val preview = CameraSteps.shoot(camera, 0x2080C0)
        click(preview.findViewById(R.id.idntBtnConfirm))
        // Returns from the preview and the camera back to the stage, which then shows the personal
        // info step.
        CameraSteps.finishBack(preview, camera, stage)
        return stage
    }
}
