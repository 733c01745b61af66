/*
 * Tests the residence steps of the identity stage. Each test signs in, puts a draft identity stage
 * on the residence or fullResidence step, and starts it from the dossier screen. The first test
 * has the pickers refuse a country and a region, then sends a valid country, region and
 * sub-region; close checks each refusal and dismisses it. The second fills the full address from
 * the zip search and picks the sub-region by hand. The third shows that an apt/suite value
 * containing a comma keeps the step open and the stage in draft.
 */
package io.cex.cex.verification

import android.app.Activity
import android.widget.EditText
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.StageSteps.click
import io.cex.cex.verification.StageSteps.dossier
import io.cex.cex.verification.StageSteps.error
import io.cex.cex.verification.StageSteps.pick
import io.cex.cex.verification.StageSteps.returnResult
import io.cex.cex.verification.StageSteps.rowNamed
import io.cex.cex.verification.StageSteps.startStage
import io.cex.cex.verification.StageSteps.step
import io.cex.cex.verification.StageSteps.tap
import io.cex.cex.verification.StageSteps.tapIcon
import io.cex.cex.verification.StageSteps.type
import com.zentano.sdk.R
import com.zentano.sdk.ui.base.country.CountryListActivity
import com.zentano.sdk.ui.base.regions.RegionListActivity
import com.zentano.sdk.ui.base.regions.SubRegionListActivity
import com.zentano.sdk.ui.stages.address.addressDocument.zipCode.ZipSearchActivity
import com.zentano.sdk.ui.stages.residence.ResidenceFragment
import com.zentano.sdk.ui.stages.residency.ResidencyFragment
import com.zentano.sdk.ui.verificationErrors.unsupportedField.UnsupportedCountryActivity
import com.zentano.sdk.ui.verificationErrors.unsupportedField.UnsupportedStateActivity
import io.cex.stub.server.VerificationServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Residence with the country, region and sub-region pickers; full residence filled from the zip search, and its apt/suite checked. */
@RunWith(RobolectricTestRunner::class)
class ResidenceStepTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun residenceRefusesARedCountryAndAnObsoleteRegionAndSendsTheSubRegion() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "residence")
        val screen = dossier()
        val stage = startStage(screen)
        val residency = step(stage, ResidencyFragment::class.java)

        tap(residency, R.id.idntCountryInput)
        // Picking North Korea is expected to keep the country picker open and start
        // UnsupportedCountryActivity.
        close(pick(stage, CountryListActivity::class.java, "North Korea"), stage, UnsupportedCountryActivity::class.java)
        tap(residency, R.id.idntCountryInput)
        pick(stage, CountryListActivity::class.java, "Germany")
        tap(residency, R.id.idntRegionInput)
        // After Germany is chosen, the region "Former East" is refused through
        // UnsupportedStateActivity.
        close(pick(stage, RegionListActivity::class.java, "Former East"), stage, UnsupportedStateActivity::class.java)

        // The country is chosen again after the refusals, and the region and sub-region are picked
        // fresh for it.
        tap(residency, R.id.idntCountryInput)
        pick(stage, CountryListActivity::class.java, "United Kingdom")
        tap(residency, R.id.idntRegionInput)
        pick(stage, RegionListActivity::class.java, "Scotland")
        tap(residency, R.id.idntSubRegionInput)
        pick(stage, SubRegionListActivity::class.java, "Glasgow City")
        StageSteps.next(residency)

        returnResult(stage, screen)
        waitFor("the stage sent") { dossier.stage("identity").status == "pending" }
        val sent = dossier.userData("residence").toString()
        // The sent residence JSON must hold the codes of the country, region and sub-region: GB,
        // SCT and GLG.
        assertTrue(sent, sent.contains("GB") && sent.contains("SCT") && sent.contains("GLG"))
    }

    @Test
    fun theZipSearchFillsTheAddress() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "fullResidence")
        val screen = dossier()
        val stage = startStage(screen)
        val residence = step(stage, ResidenceFragment::class.java)

        tap(residence, R.id.idntCountryInput)
        pick(stage, CountryListActivity::class.java, "United Kingdom")
        // Only a partial zip is typed; the icon on the zip field opens the search with it.
        type(residence, R.id.idntZipCodeInput, "EH1")
        tapIcon(residence, R.id.idntZipCodeInput)
        val search = next(stage, ZipSearchActivity::class.java)
        // The search first lists zip groups, with a count in parentheses, and opening one loads
        // its addresses.
        waitFor("the zip's addresses") { rowNamed(search, "EH1 1YZ (2)") != null }
        click(rowNamed(search, "EH1 1YZ (2)")!!)
        waitFor("the addresses of the zip") { rowNamed(search, "3 High Street, Edinburgh EH1 1YZ") != null }
        click(rowNamed(search, "3 High Street, Edinburgh EH1 1YZ")!!)
        // Returning the chosen address to the stage fills the street, zip, city and region fields.
        returnResult(search, stage)

        assertEquals("3 High Street", text(residence, R.id.idntStreetInput))
        assertEquals("EH1 1YZ", text(residence, R.id.idntZipCodeInput))
        assertEquals("Edinburgh", text(residence, R.id.idntCityInput))
        // The region is filled as Scotland, but the sub-region is not, so the test picks it by
        // hand before next.
        assertEquals("Scotland", text(residence, R.id.idntRegionInput))
        tap(residence, R.id.idntSubRegionInput)
        pick(stage, SubRegionListActivity::class.java, "City of Edinburgh")
        StageSteps.next(residence)
        returnResult(stage, screen)
        waitFor("the stage sent") { dossier.stage("identity").status == "pending" }
        assertTrue(dossier.userData("fullResidence").toString().contains("3 High Street"))
    }

    @Test
    fun anAptSuiteWithACommaIsRefusedAndTheStepStays() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        dossier.stages[0] = VerificationServer.Stage("identity", "draft", "fullResidence")
        val stage = startStage(dossier())
        val residence = step(stage, ResidenceFragment::class.java)

        tap(residence, R.id.idntCountryInput)
        pick(stage, CountryListActivity::class.java, "Germany")
        tap(residence, R.id.idntRegionInput)
        pick(stage, RegionListActivity::class.java, "Berlin")
        type(residence, R.id.idntZipCodeInput, "10117")
        type(residence, R.id.idntCityInput, "Berlin")
        type(residence, R.id.idntStreetInput, "Unter den Linden 1")
        // The comma in "5, back" is what the step is expected to refuse.
        type(residence, R.id.idntApartmentInput, "5, back")
        StageSteps.next(residence)

        assertNotNull("the apt/suite error", error(residence, R.id.idntApartmentInput))
        // The stage activity is not finishing and the stage was not sent.
        assertFalse(stage.isFinishing)
        assertEquals("draft", dossier.stage("identity").status)
    }

    private fun text(step: androidx.fragment.app.Fragment, id: Int) = step.requireView().findViewById<EditText>(id).text.toString()

    /** The refused row leaves the picker open and shows the [unsupported] screen; the user closes both. */
    private fun close(picker: Activity, stage: Activity, unsupported: Class<out Activity>) {
        assertFalse(picker.isFinishing)
        // Reads and removes the next started intent from the picker's shadow; the call throws if
        // no activity was started.
        assertEquals(unsupported.name, shadowOf(picker).nextStartedActivity.component!!.className)
        // Finishes the picker, then passes its result back to the stage so the stage sees the
        // picker closed.
        picker.finish()
        returnResult(picker, stage)
    }
}
