package io.cex.cex.verification

import android.widget.EditText
import com.zentano.sdk.R
import com.zentano.sdk.ui.stages.employment.EmploymentCompanyFragment
import com.zentano.sdk.ui.stages.employment.EmploymentStatusFragment
import io.cex.cex.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The employment step: tax residence, TIN and an employed status, then the company page; both are sent with the stage. */
@RunWith(RobolectricTestRunner::class)
class EmploymentTest {

    /**
     * A fresh set of servers is used for each test; FormSteps.dossier is reassigned by
     * FormSteps.open, so it always points at this test's dossier.
     */
    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun employedStatusAndCompanyAreSent() {
        // FormSteps.open puts the employment block into the identity stage, which is why the stage
        // is later checked under identity.
        val stage = FormSteps.open(server, "employment")
        val status = FormSteps.step(stage, EmploymentStatusFragment::class.java)
        val form = status.requireView()
        // The country is picked through the country-list activity, and its result is handed back
        // to the step flow.
        FormSteps.pickCountry(stage, form.findViewById(R.id.idntCountryInput), "Germany")
        form.findViewById<EditText>(R.id.idntTINInput).setText("12345678901")
        // The test expects employed in the sent data, so entry 0 of the status list must be the
        // employed entry.
        FormSteps.pick(form.findViewById(R.id.idntEmploymentStatusInput), 0)
        FormSteps.pick(form.findViewById(R.id.idntEmploymentPeriodInput), 1)
        FormSteps.pick(form.findViewById(R.id.idntEmploymentPositionInput), 0)
        FormSteps.next(status)

        val company = FormSteps.step(stage, EmploymentCompanyFragment::class.java)
        val companyForm = company.requireView()
        companyForm.findViewById<EditText>(R.id.idntCompanyNameInput).setText("Example Trading Ltd")
        FormSteps.pick(companyForm.findViewById(R.id.idntIndustryInput), 0)
        FormSteps.pickCountry(stage, companyForm.findViewById(R.id.idntCountryInput), "Germany")
        FormSteps.next(company)

        // This waits for the server to hold the stage as pending and for the step flow to finish.
        FormSteps.awaitSubmitted(stage)
        val sent = FormSteps.dossier.userData("employment").toString()
        // The substring checks on the serialized JSON don't depend on its structure; the assertion
        // message prints the whole payload when they fail.
        assertTrue(sent, sent.contains("employed") && sent.contains("Example Trading Ltd") && sent.contains("12345678901"))
    }

    /** A self-employed user who picks the other type and describes it in two letters sees the field's error, and the stage is not sent. */
    @Test
    fun tooShortOtherSelfEmploymentIsRefused() {
        val stage = FormSteps.open(server, "employment")
        val status = FormSteps.step(stage, EmploymentStatusFragment::class.java)
        val form = status.requireView()
        FormSteps.pickCountry(stage, form.findViewById(R.id.idntCountryInput), "Germany")
        form.findViewById<EditText>(R.id.idntTINInput).setText("12345678901")
        // Entry 1 of the status list opens the self-employment fields that the following lines
        // fill in.
        FormSteps.pick(form.findViewById(R.id.idntEmploymentStatusInput), 1)
        FormSteps.pick(form.findViewById(R.id.idntSelfEmploymentTypeInput), 1)
        form.findViewById<EditText>(R.id.idntSelfEmploymentTypeDetailedInput).setText("ab")
        FormSteps.pick(form.findViewById(R.id.idntSelfEmploymentIndustryInput), 0)
        FormSteps.next(status)
        // StageSteps.error must find an error on the detailed-type field, meaning the two-letter
        // value was refused there.
        assertNotNull(StageSteps.error(status, R.id.idntSelfEmploymentTypeDetailedInput))
        // The employment block belongs to the identity stage, so draft means the stage was never
        // sent.
        assertEquals("draft", FormSteps.dossier.stage("identity").status)
    }
}
