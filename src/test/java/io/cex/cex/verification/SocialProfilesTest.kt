/*
 * Opens the social profiles step through FormSteps and waits for the two network rows from the
 * server. A malformed LinkedIn value must show a field error and leave the stage draft. A bare
 * domain link must then be submitted and stored with https added.
 */
package io.cex.cex.verification

import android.view.ViewGroup
import com.zentano.sdk.ui.custom.SocialNetworkInputView
import com.zentano.sdk.ui.stages.social.SocialProfilesFragment
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The social profiles step: the server's networks as rows; a profile link is sent with the stage, a malformed one is refused. */
@RunWith(RobolectricTestRunner::class)
class SocialProfilesTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun profileLinkIsSentWithTheStage() {
        val stage = FormSteps.open(server, "socialNetworkProfiles")
        val step = FormSteps.step(stage, SocialProfilesFragment::class.java)
        val rows = step.requireView().findViewById<ViewGroup>(com.zentano.sdk.R.id.idtnContainer)
        // The server offers two networks.
        waitFor("the networks") { rows.childCount == 2 }

        // single() fails unless exactly one row has the linkedin id.
        val linkedIn = (0 until rows.childCount).map { rows.getChildAt(it) as SocialNetworkInputView }.single { it.type.id == "linkedin" }
        linkedIn.editText.setText("not a link")
        FormSteps.next(step)
        assertNotNull(linkedIn.editText.smartTextInputLayout!!.error)
        // The refused link keeps the stage unsubmitted.
        assertEquals("draft", FormSteps.dossier.stage("identity").status)

        linkedIn.editText.setText("linkedin.com/in/someone")
        FormSteps.next(step)
        FormSteps.awaitSubmitted(stage)
        // The stored data holds the link with the scheme added to what was typed.
        assertTrue(FormSteps.dossier.userData("socialNetworkProfiles").toString().contains("https://linkedin.com/in/someone"))
    }
}
