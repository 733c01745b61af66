/*
 * Runs full stages through the SDK screens against the server dossier. The stage tests open the
 * dossier screen, start a stage and fill each step, picking countries and regions from list
 * screens. They then hand the stage screen's result back, so the dossier reloads and shows the row
 * as "title - status". The corporate test goes through its own info and accepted screens. The
 * correction test checks that the reviewer's comment shows first and only the flagged block
 * follows.
 */
package io.cex.cex.verification

import android.view.View
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.StageSteps.buttons
import io.cex.cex.verification.StageSteps.click
import io.cex.cex.verification.StageSteps.dossier
import io.cex.cex.verification.StageSteps.pick
import io.cex.cex.verification.StageSteps.returnResult
import io.cex.cex.verification.StageSteps.startStage
import io.cex.cex.verification.StageSteps.step
import io.cex.cex.verification.StageSteps.tap
import io.cex.cex.verification.StageSteps.type
import com.zentano.sdk.R
import com.zentano.sdk.ui.base.correction.CorrectionFormFragment
import com.zentano.sdk.ui.base.country.CountryListActivity
import com.zentano.sdk.ui.base.regions.RegionListActivity
import com.zentano.sdk.ui.stages.Step
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.corporate.CorporateAcceptedActivity
import com.zentano.sdk.ui.stages.corporate.CorporateStageInfoActivity
import com.zentano.sdk.ui.stages.residence.ResidenceFragment
import com.zentano.sdk.ui.stages.residency.ResidencyFragment
import io.cex.stub.server.VerificationServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stage intro and the corporate stage; the steps the stage's blocks make, and the stage sent with the dossier coming back; the correction form. */
@RunWith(RobolectricTestRunner::class)
class StageFlowTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    /**
     * A getter, so it reaches the rule's server at test time.
     */
    private val server get() = servers.server

    @Test
    fun theStagesStepsAreSentAndTheDossierComesBackPending() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        // Two blocks, so the stage has two steps: residency then residence.
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "residence", "fullResidence")
        val screen = dossier()
        val stage = startStage(screen)

        val residency = step(stage, ResidencyFragment::class.java)
        // Progress is a percentage: the first of two steps is at 0, the second at 50.
        assertEquals(0, progress(stage, residency))
        tap(residency, R.id.idntCountryInput)
        pick(stage, CountryListActivity::class.java, "Germany")
        tap(residency, R.id.idntRegionInput)
        pick(stage, RegionListActivity::class.java, "Berlin")
        StageSteps.next(residency)

        val first = step(stage, ResidenceFragment::class.java)
        assertEquals(50, progress(stage, first))
        // Going back to residency and pressing next without picking again shows that the earlier
        // answers are kept.
        stage.onBackPressed()
        StageSteps.next(step(stage, ResidencyFragment::class.java))
        val residence = step(stage, ResidenceFragment::class.java)
        tap(residence, R.id.idntCountryInput)
        pick(stage, CountryListActivity::class.java, "Germany")
        tap(residence, R.id.idntRegionInput)
        pick(stage, RegionListActivity::class.java, "Bavaria")
        type(residence, R.id.idntZipCodeInput, "80331")
        type(residence, R.id.idntCityInput, "Munich")
        type(residence, R.id.idntStreetInput, "Marienplatz 1")
        StageSteps.next(residence)

        // Delivers the finished stage screen's result to the dossier screen, which then reloads.
        returnResult(stage, screen)
        // Row labels join the stage title and status with " - ".
        val pending = "${screen.getText(R.string.zn__stage_title_identity)} - ${screen.getText(R.string.zn__stage_status_pending)}"
        waitFor("the dossier with the stage pending") { buttons(screen).any { it.text.toString() == pending } }
        assertEquals("pending", dossier.stage("identity").status)
        // The country chosen as Germany is stored by its code.
        assertTrue(dossier.userData("residence").toString().contains("DE"))
        assertTrue(dossier.userData("fullResidence").toString().contains("Marienplatz 1"))
    }

    @Test
    fun theCorporateStageIsRequestedAndTheEmailScreenShown() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        dossier.stages[0] = VerificationServer.Stage("corporate", "draft")
        val screen = dossier()
        // The corporate row opens its own info screen rather than StageInfoActivity.
        click(buttons(screen)[0])
        val intro = next(screen, CorporateStageInfoActivity::class.java)
        waitFor("the request button") { intro.findViewById<View>(R.id.idntBtnStart) != null }
        click(intro.findViewById(R.id.idntBtnStart))

        val accepted = next(intro, CorporateAcceptedActivity::class.java)
        // The server marks the stage pending as soon as the request is made, before the user
        // leaves the accepted screen.
        assertEquals("pending", dossier.stage("corporate").status)
        accepted.finish()
        // The result is keyed by the intent the dossier screen started (the intro's), so the
        // dossier handles it as that request's reply.
        shadowOf(screen).receiveResult(intro.intent, shadowOf(accepted).resultCode, shadowOf(accepted).resultIntent)
        val pending = "${screen.getText(R.string.zn__stage_title_corporate)} - ${screen.getText(R.string.zn__stage_status_pending)}"
        waitFor("the dossier with the corporate stage pending") { buttons(screen).any { it.text.toString() == pending } }
    }

    @Test
    fun aCorrectionShowsTheReviewersCommentThenOnlyTheFlaggedSteps() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "residence", "fullResidence")
        // Only the street in fullResidence is flagged, so the residency step is skipped.
        dossier.requestCorrection("identity", "The street is missing", mapOf("fullResidence.street" to "Add the street"))
        val screen = dossier()
        val stage = startStage(screen)

        val correction = step(stage, CorrectionFormFragment::class.java)
        // The correction form is the first step and shows the reviewer's comment.
        assertEquals("The street is missing", correction.requireView().findViewById<android.widget.TextView>(R.id.idntCorrectionFormComment).text.toString())
        StageSteps.next(correction)
        val residence = step(stage, ResidenceFragment::class.java)
        tap(residence, R.id.idntCountryInput)
        pick(stage, CountryListActivity::class.java, "Germany")
        tap(residence, R.id.idntRegionInput)
        pick(stage, RegionListActivity::class.java, "Berlin")
        type(residence, R.id.idntZipCodeInput, "10117")
        type(residence, R.id.idntCityInput, "Berlin")
        type(residence, R.id.idntStreetInput, "Unter den Linden 1")
        StageSteps.next(residence)

        returnResult(stage, screen)
        // Waits on the server, not on the screen, for the corrected stage to be submitted.
        waitFor("the corrected stage sent") { dossier.stage("identity").status == "pending" }
        assertTrue(dossier.userData("fullResidence").toString().contains("Unter den Linden 1"))
    }

    /**
     * Reads the Step the fragment was given under KEY_STEP; first is the percentage.
     */
    private fun progress(stage: StageActivity, step: androidx.fragment.app.Fragment): Int =
            stage.getProgress(step.requireArguments().getSerializable("KEY_STEP") as Step).first
}
