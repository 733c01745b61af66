/*
 * Fills both pages of the questionnaire stage and checks that a required answer left open stops
 * the stage from being sent. The first pass answers every page 2 question except the PEP one, and
 * the dossier stage stays draft. Answering that question and pressing next again submits the
 * stage. The sent data is expected to contain the jurisdiction code "GB" and "investment".
 */
package io.cex.cex.verification

import android.view.View
import android.widget.RadioButton
import com.zentano.sdk.R
import com.zentano.sdk.ui.stages.pep.QuestionnairePage1Fragment
import com.zentano.sdk.ui.stages.pep.QuestionnairePage2Fragment
import io.cex.cex.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The questionnaire: jurisdiction, purpose and turnover on page 1, the PEP and US questions on page 2 (all required); both are sent with the stage. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun bothPagesAreSent() {
        val stage = FormSteps.open(server, "questionnaire")
        val page1 = FormSteps.step(stage, QuestionnairePage1Fragment::class.java)
        val form1 = page1.requireView()
        FormSteps.pickCountry(stage, form1.findViewById(R.id.idntJurisdictionInput), "United Kingdom")
        // Takes the first entry for purpose and turnover; the "investment" checked at the end must
        // come from one of these choices.
        FormSteps.pick(form1.findViewById(R.id.idntPurposeInput), 0)
        FormSteps.pick(form1.findViewById(R.id.idntTurnoverInput), 0)
        FormSteps.next(page1)

        val page2 = FormSteps.step(stage, QuestionnairePage2Fragment::class.java)
        val form2 = page2.requireView()
        val questions = listOf(R.id.idntPepSwitcher, R.id.idntPepRelativesSwitcher, R.id.idntCloseAssociateSwitcher,
                R.id.idntUsCitizenSwitcher, R.id.idntUsResidentSwitcher, R.id.idntUsTaxPersonSwitcher)
        // drop(1) leaves the first question, PEP, unanswered on purpose.
        questions.drop(1).forEach { answerNo(form2.findViewById(it)) }
        FormSteps.next(page2)
        // With one required answer missing, next does not send, so the stage is still "draft".
        assertEquals("draft", FormSteps.dossier.stage("identity").status)

        answerNo(form2.findViewById(questions[0]))
        FormSteps.next(page2)
        FormSteps.awaitSubmitted(stage)
        val sent = FormSteps.dossier.userData("questionnaire").toString()
        // The sent JSON is passed as the failure message, so a failed check shows what was sent.
        assertTrue(sent, sent.contains("GB") && sent.contains("investment"))
    }

    /**
     * Each question view holds its own Yes and No radios; this clicks No inside the given question
     * only.
     */
    private fun answerNo(question: View) {
        question.findViewById<RadioButton>(R.id.idntRadioBtnNo).performClick()
    }
}
