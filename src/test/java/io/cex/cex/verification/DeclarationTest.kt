/*
 * Opens the declaration step through FormSteps and presses agree or disagree. Agreeing needs the
 * dialog confirmed before the stage is submitted, and the stored data then contains true.
 * Disagreeing closes the step screen and leaves the identity stage in draft, with no declaration
 * data stored.
 */
package io.cex.cex.verification

import com.zentano.sdk.ui.stages.declaration.DeclarationFragment
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The declaration step: agreeing (confirmed in its dialog) sends the stage; disagreeing leaves it unsent. */
@RunWith(RobolectricTestRunner::class)
class DeclarationTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun agreeSendsTheStage() {
        val stage = FormSteps.open(server, "declaration")
        val step = FormSteps.step(stage, DeclarationFragment::class.java)
        FormSteps.click(step.requireView().findViewById(com.zentano.sdk.R.id.idntBtnAgree))
        // Agree alone does not submit; the confirmation dialog must be accepted first.
        FormSteps.confirmDialog()
        FormSteps.awaitSubmitted(stage)
        assertTrue(FormSteps.dossier.userData("declaration").toString().contains("true"))
    }

    @Test
    fun disagreeLeavesTheStageUnsent() {
        val stage = FormSteps.open(server, "declaration")
        val step = FormSteps.step(stage, DeclarationFragment::class.java)
        FormSteps.click(step.requireView().findViewById(com.zentano.sdk.R.id.idntBtnDisagree))
        waitFor("the step flow closed") { stage.isFinishing }
        // The identity stage's status is what stays "draft" here.
        assertEquals("draft", FormSteps.dossier.stage("identity").status)
        assertNull(FormSteps.dossier.userData("declaration"))
    }
}
