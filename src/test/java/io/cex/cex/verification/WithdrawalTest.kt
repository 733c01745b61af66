/*
 * Opens the withdrawal destination step through FormSteps and waits for the server's two
 * destinations. The first test switches the plan on, checks the first destination, types its
 * address and waits for the stage to be submitted with that address. The second seeds a saved
 * answer and checks that the step shows it again: plan on, first row checked, address filled.
 */
package io.cex.cex.verification

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import com.zentano.sdk.R
import com.zentano.sdk.ui.stages.withdrawal.WithdrawalFragment
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The withdrawal destination step: a planned withdrawal with a chosen destination and its address is sent with the stage. */
@RunWith(RobolectricTestRunner::class)
class WithdrawalTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun destinationIsSentWithTheStage() {
        val stage = FormSteps.open(server, "withdrawalDestination")
        val step = FormSteps.step(stage, WithdrawalFragment::class.java)
        val view = step.requireView()
        val list = view.findViewById<LinearLayout>(R.id.idntListItem)
        // The server offers two destinations.
        waitFor("the destinations") { list.childCount == 2 }
        // The plan switch is turned on before a destination is chosen.
        view.findViewById<CompoundButton>(R.id.idntPlanToWithdrawSwitcher).isChecked = true
        list.getChildAt(0).findViewById<CheckBox>(R.id.idntCheckbox).isChecked = true
        list.getChildAt(0).findViewById<EditText>(R.id.idntSubItemInput).setText("GB29NWBK60161331926819")
        FormSteps.next(step)
        // Waits until the stage has reached the server before reading its data.
        FormSteps.awaitSubmitted(stage)
        assertTrue(FormSteps.dossier.userData("withdrawalDestination").toString().contains("GB29NWBK60161331926819"))
    }

    /** A user back at the step finds the destination answered earlier chosen, with its address, under the plan switched on. */
    @Test
    fun destinationAnsweredEarlierIsShownChosen() {
        // One saved bank destination with its address.
        val earlier = """{"destinations":[{"type":"bank","detailed":"GB29NWBK60161331926819"}]}"""
        // saved seeds the dossier data the step reads when it opens.
        val stage = FormSteps.open(server, "withdrawalDestination", saved = mapOf("withdrawalDestination" to earlier))
        val view = FormSteps.step(stage, WithdrawalFragment::class.java).requireView()
        val list = view.findViewById<LinearLayout>(R.id.idntListItem)
        waitFor("the destinations") { list.childCount == 2 }
        assertTrue(view.findViewById<CompoundButton>(R.id.idntPlanToWithdrawSwitcher).isChecked)
        // The saved destination is expected in the first row.
        assertTrue(list.getChildAt(0).findViewById<CheckBox>(R.id.idntCheckbox).isChecked)
        assertEquals("GB29NWBK60161331926819", list.getChildAt(0).findViewById<EditText>(R.id.idntSubItemInput).text.toString())
    }
}
