/*
 * Checks that, when the verification server URL system property is unset, tapping the profile
 * tab's verification row opens VerificationActivity, and that the screen lists the four stage
 * titles as visible buttons. setUp clears the property and keeps its earlier value, and tearDown
 * puts that value back, so later tests in the same JVM see the setting unchanged. The test waits
 * until buttons appear, because they are drawn after the activity opens. It then compares their
 * labels, in order, with the titles read from the SDK's resources.
 */
package io.cex.cex.verification

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.VERIFICATION_URL_SETTING
import io.cex.cex.profile.LoggedIn
import com.zentano.sdk.ui.verification.VerificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With no verification server set, the profile menu's verification row opens the dossier of the SDK's own mock mode. */
@RunWith(RobolectricTestRunner::class)
class MockModeTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server
    /**
     * The property value cleared in setUp. It is null when none was set, and in that case tearDown
     * leaves the property absent.
     */
    private var setting: String? = null

    @Before
    fun setUp() {
        // System.clearProperty removes the setting and returns its previous value, or null, which
        // is kept here for tearDown.
        setting = System.clearProperty(VERIFICATION_URL_SETTING)
    }

    @After
    fun tearDown() {
        setting?.let { System.setProperty(VERIFICATION_URL_SETTING, it) }
    }

    @Test
    fun verificationRowOpensTheMocksDossier() {
        LoggedIn.signIn(server)
        val main = LoggedIn.main()
        LoggedIn.row(LoggedIn.profileTab(main), R.string.verification).performClick()
        val dossier = next(main, VerificationActivity::class.java)

        // The titles are resolved through the dossier activity's own resources, so they match
        // whatever strings it renders. assertEquals on lists compares order too: identity,
        // address, aml, corporate.
        val stages = listOf(com.zentano.sdk.R.string.zn__stage_title_identity, com.zentano.sdk.R.string.zn__stage_title_address,
                com.zentano.sdk.R.string.zn__stage_title_aml, com.zentano.sdk.R.string.zn__stage_title_corporate).map { dossier.getString(it) }
        // Asserting at once could read an empty list before the stages are drawn.
        waitFor("the mock's stages") { buttons(dossier).isNotEmpty() }
        assertEquals(stages, buttons(dossier))
    }

    /**
     * Walks the tree depth first from the content root, parent before children, and collects the
     * text of each Button whose own visibility is VISIBLE. The result is in layout order, which is
     * why the list compare above depends on it.
     */
    private fun buttons(activity: VerificationActivity): List<String> {
        val rows = ArrayList<String>()
        fun walk(view: View) {
            if (view is Button && view.visibility == View.VISIBLE) rows.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.findViewById(android.R.id.content))
        return rows
    }
}
