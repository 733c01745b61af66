/*
 * Covers how the app reaches the SDK's verification screens. One test opens the dossier screen
 * from the profile menu and checks its stage rows. The other opens verification from the
 * increase-limit screen several times over one dossier, changing stage decisions and dossier state
 * between openings. It checks which status screen appears each time and which buttons it shows.
 * The local click only advances the clock, and stageRows skips buttons inside hidden groups.
 */
package io.cex.cex.verification

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.network.responses.Limits
import io.cex.cex.profile.LoggedIn
import io.cex.cex.ui.io.IncreaseLimitActivity
import com.zentano.sdk.ui.stages.info.StageInfoActivity
import com.zentano.sdk.ui.verification.VerificationActivity
import com.zentano.sdk.ui.verificationStatuses.pending.VerificationPendingActivity
import com.zentano.sdk.ui.verificationStatuses.success.VerificationSuccessActivity
import com.zentano.sdk.ui.verificationStatuses.updatesRequired.UpdatesRequiredActivity
import com.zentano.sdk.ui.verificationStatuses.verificationRejected.VerificationRejectedActivity
import io.cex.stub.server.VerificationServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The profile menu opens the dossier screen with the stand-in's stages; each stage status routes to its screen. */
@RunWith(RobolectricTestRunner::class)
class VerificationTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun profileRowOpensTheDossierWithTheServersStages() {
        val user = LoggedIn.signIn(server)
        // Decided before the screen opens, so the identity row is labelled as accepted.
        server.verification.dossier(user.userId).decide("identity", "accepted")
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.verification).performClick()
        val dossier = next(main, VerificationActivity::class.java)

        val identity = "${dossier.getText(com.zentano.sdk.R.string.zn__stage_title_identity)} - ${dossier.getText(com.zentano.sdk.R.string.zn__stage_status_accepted)}"
        waitFor("the dossier's stages") { buttons(dossier).contains(identity) }
        // One row per stage of the fresh dossier.
        assertEquals(3, buttons(dossier).size)
        // The second stage's row opens that stage's intro.
        click(stageRows(dossier)[1])
        next(dossier, StageInfoActivity::class.java)
    }

    @Test
    fun eachStatusOfTheStageOpensItsScreen() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        LoggedIn.main()

        // Nothing is decided yet, so verification opens the first stage's intro.
        next(increaseLimit(), StageInfoActivity::class.java)
        dossier.decide("identity", "pending")
        assertEquals(listOf("Try again"), buttons(next(increaseLimit(), VerificationPendingActivity::class.java)))
        // With every stage accepted, the success screen is shown.
        dossier.stages.forEach { dossier.decide(it.id, "accepted") }
        assertEquals(listOf("Continue"), buttons(next(increaseLimit(), VerificationSuccessActivity::class.java)))

        dossier.state = VerificationServer.State.UPDATES_REQUIRED
        assertEquals(listOf("Update now"), buttons(next(increaseLimit(), UpdatesRequiredActivity::class.java)))

        dossier.state = VerificationServer.State.REJECTED
        val verification = increaseLimit()
        val rejected = next(verification, VerificationRejectedActivity::class.java)
        assertEquals(listOf("Exit", "Try again"), buttons(rejected))
        // Try again makes the server reset the dossier to VALID before the screen closes.
        click(rejected.findViewById(com.zentano.sdk.R.id.idntBtnTryAgain))
        waitFor("the retried dossier") { rejected.isFinishing }
        assertEquals(VerificationServer.State.VALID, dossier.state)
        // The rejected screen's result goes to the verification screen that started it, which then
        // opens the stage intro.
        shadowOf(verification).receiveResult(rejected.intent, shadowOf(rejected).resultCode, shadowOf(rejected).resultIntent)
        next(verification, StageInfoActivity::class.java)

        dossier.state = VerificationServer.State.REJECTED
        dossier.retryAvailable = false
        // Without a retry, only Exit is offered.
        assertEquals(listOf("Exit"), buttons(next(increaseLimit(), VerificationRejectedActivity::class.java)))
    }

    /** The increase-limit screen as the bundle purchase opens it; its button opens verification of the next stage. */
    private fun increaseLimit(): VerificationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IncreaseLimitActivity::class.java)
                .putExtra("limit", Limits("100", "card", "1000", "5000", null)).putExtra("curr", "USD")
        // setup() runs the activity through create, start and resume, so its button can be
        // clicked.
        val screen = Robolectric.buildActivity(IncreaseLimitActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.increase).performClick()
        return next(screen, VerificationActivity::class.java)
    }

    /** A tap, later than the SDK's buttons take a second tap (they drop taps within 800 ms of the clock's start or the last). */
    private fun click(view: View) {
        // Advances the main looper's clock by one second without idling afterwards, unlike
        // StageSteps.click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** The shown buttons of the dossier screen's content: one per stage. */
    private fun stageRows(activity: Activity): List<Button> {
        val rows = ArrayList<Button>()
        fun walk(view: View) {
            if (view is Button && view.visibility == View.VISIBLE) rows.add(view)
            // Unlike StageSteps.buttons, hidden groups are not searched, so buttons inside them
            // are left out.
            if (view is ViewGroup && view.visibility == View.VISIBLE) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.findViewById(android.R.id.content))
        return rows
    }

    /**
     * The labels of the shown buttons, in layout order.
     */
    private fun buttons(activity: Activity): List<String> = stageRows(activity).map { it.text.toString() }
}
