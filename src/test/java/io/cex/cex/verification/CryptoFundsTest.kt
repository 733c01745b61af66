package io.cex.cex.verification

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import com.zentano.sdk.R
import com.zentano.sdk.ui.stages.cryptofunds.CryptoFundsFragment
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The source of crypto funds step: a planned deposit with a chosen source and its details is sent with the stage. */
@RunWith(RobolectricTestRunner::class)
class CryptoFundsTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun sourceIsSentWithTheStage() {
        val stage = FormSteps.open(server, "sourceOfCryptoFunds")
        val step = FormSteps.step(stage, CryptoFundsFragment::class.java)
        val view = step.requireView()
        val list = view.findViewById<LinearLayout>(R.id.idntListItem)
        // Polls until the three source rows are inflated, so getChildAt(0) exists.
        waitFor("the sources") { list.childCount == 3 }
        view.findViewById<CompoundButton>(R.id.idntPlanToDepositSwitcher).isChecked = true
        list.getChildAt(0).findViewById<CheckBox>(R.id.idntCheckbox).isChecked = true
        list.getChildAt(0).findViewById<EditText>(R.id.idntSubItemInput).setText("mined with a home rig")
        FormSteps.next(step)
        FormSteps.awaitSubmitted(stage)
        // Only the stored text is checked, by searching the stored data's string form.
        assertTrue(FormSteps.dossier.userData("sourceOfCryptoFunds").toString().contains("mined with a home rig"))
    }
}
