/*
 * Sends the source-of-fiat-funds block with one checked source that carries a page picked from the
 * gallery. The gallery is installed before each test, the stage is opened with only this block,
 * and the monthly income and first source are filled in. The attach button opens the page list,
 * where a page is added through the chooser dialog and the gallery, and the list's result is
 * returned to the step flow. After submitting, the test checks the stored JSON field by field.
 */
package io.cex.cex.verification

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zentano.sdk.R
import com.zentano.sdk.ui.base.pageList.PageListActivity
import com.zentano.sdk.ui.custom.FiatFundView
import com.zentano.sdk.ui.custom.SmartSpinner
import com.zentano.sdk.ui.stages.fiatfunds.FiatFundsFragment
import com.zentano.sdk.util.ImagePickerIntents
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The source of fiat funds: a monthly income and a checked source with a page from the gallery, sent with the stage. */
@RunWith(RobolectricTestRunner::class)
class FiatFundsTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Before
    fun setUp() {
        // Set up before each test, ahead of the gallery pick that the test makes through the page
        // list.
        CameraSteps.installGallery()
    }

    @Test
    fun aSourceWithAPageIsSent() {
        val stage = FormSteps.open(server, "sourceOfFiatFunds")
        val funds = FormSteps.step(stage, FiatFundsFragment::class.java)
        // The predicate accepts any entry, so the first is taken; the assertion at 390 expects it
        // to be upTo1000.
        CameraSteps.pick(funds.requireView().findViewById<SmartSpinner<*>>(R.id.idntMonthlyIncomeInput)) { true }
        val sources = funds.requireView().findViewById<LinearLayout>(R.id.idntSOFFContainer)
        // The source rows are added asynchronously, so the test waits until the container has
        // children.
        waitFor("the sources") { sources.childCount > 0 }
        // The first source row is expected to be salary, as the assertion at 392 checks.
        val salary = sources.getChildAt(0) as FiatFundView
        salary.findViewById<CheckBox>(R.id.idntCheckbox).performClick()
        FormSteps.click(salary.findViewById(R.id.idntBtnAttach))

        val pages = next(stage, PageListActivity::class.java)
        // Entry 0 of the list in the last dialog shown is chosen.
        CameraSteps.clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.idntIntentList), 0)
        CameraSteps.pickFromGallery(pages, 0x40A060)
        val list = pages.findViewById<RecyclerView>(R.id.idtnRecyclerView)
        // The page list reaches 2 items once the single picked page is in it.
        waitFor("the page") { list.adapter!!.itemCount == 2 }
        FormSteps.click(pages.findViewById(R.id.idtnBtnNext))
        // The page list's result goes back to the step flow so the source holds the page.
        StageSteps.returnResult(pages, stage)

        FormSteps.next(funds)
        FormSteps.awaitSubmitted(stage)
        val sent = FormSteps.dossier.userData("sourceOfFiatFunds").asJsonObject
        assertEquals("upTo1000", sent.get("monthlyIncome").asString)
        // single fails unless exactly one source was sent, the one checked at 376.
        val source = sent.getAsJsonArray("sources").single().asJsonObject
        assertEquals("salary", source.get("source").asString)
        assertEquals(1, source.getAsJsonArray("images").size())
    }
}
