/*
 * Checks that the identity document type step requires a choice before moving on. Pressing next
 * with nothing picked must start no activity. Picking entry 0 and pressing next must start the
 * document camera, with a SessionState whose document type is passport.
 */
package io.cex.cex.verification

import android.content.Intent
import com.zentano.sdk.R
import com.zentano.sdk.profile.SessionState
import com.zentano.sdk.ui.stages.identity.identityDocument.scanDocument.scan.IdentityDocumentCameraActivity
import com.zentano.sdk.ui.stages.identitydocument2.IdentityDocumentTypeFragment
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The identity document type step: a type from the server's list is required, then the document scan opens with it. */
@RunWith(RobolectricTestRunner::class)
class IdentityDocumentTypeTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun chosenTypeGoesToTheScan() {
        val stage = FormSteps.open(server, "identityDocument")
        val step = FormSteps.step(stage, IdentityDocumentTypeFragment::class.java)

        FormSteps.next(step)
        // nextStartedActivity takes the next queued start off the queue, so null means the empty
        // form started nothing.
        assertNull(shadowOf(stage).nextStartedActivity)

        FormSteps.pick(step.requireView().findViewById(R.id.idntDocumentTypeInput), 0)
        FormSteps.next(step)
        var scan: Intent? = null
        // The start is polled for, and the intent is kept on its first non-null read because
        // reading it again would return the next one.
        waitFor("the document scan") { shadowOf(stage).nextStartedActivity?.also { scan = it } != null }
        assertEquals(IdentityDocumentCameraActivity::class.java.name, scan!!.component!!.className)
        // Entry 0 of the type list must be passport for this check to pass.
        assertEquals("passport", (scan!!.getSerializableExtra("KEY_DATA") as SessionState).identityDocument.documentType.name)
    }
}
