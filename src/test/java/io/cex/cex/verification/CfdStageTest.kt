package io.cex.cex.verification

import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zentano.sdk.R
import com.zentano.sdk.profile.KeyValuePair
import com.zentano.sdk.ui.custom.SmartSpinner
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.appropriateness.AppropriatenessFragment
import com.zentano.sdk.ui.stages.clientcategorization.ClientCategorizationFragment
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import io.cex.stub.server.VerificationServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cfd stage: the appropriateness test's pages and the client categorisation, sent with the stage. */
@RunWith(RobolectricTestRunner::class)
class CfdStageTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun answersOfTheTestAndTheCategorisationAreSentWithTheStage() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        // Adds the stage with both blocks in draft, before the dossier screen is opened.
        dossier.stages.add(VerificationServer.Stage("cfd", "draft", "appropriatenessTest", "clientCategorization"))
        val stage = CameraSteps.startStage(server, user, 3)

        val experience = page(stage, null)
        // Row 2 of the first page is stored as "sometimes".
        check(experience, 2)
        click(experience.requireView().findViewById(R.id.idtnBtnNext))
        val knowledge = page(stage, experience)
        // Checking rows 1 and 2 gives "margin":true and the course answer, whose value is chosen
        // next from row 2's spinner.
        check(knowledge, 1)
        check(knowledge, 2)
        CameraSteps.pick(spinner(knowledge, 2)) { (it as KeyValuePair).key == "university" }
        click(knowledge.requireView().findViewById(R.id.idtnBtnNext))
        val category = page(stage, knowledge)
        // page returns an AppropriatenessFragment, so this checks the exact class of the third
        // page.
        assertEquals(ClientCategorizationFragment::class.java, category.javaClass)
        check(category, 2)
        click(category.requireView().findViewById(R.id.idtnBtnNext))

        // "pending" shows the stage was sent after the last page; the stored answers are checked
        // only once that has happened.
        waitFor("the cfd stage to be sent") { dossier.stage("cfd").status == "pending" }
        assertEquals(JsonParser.parseString("""{"answers":{"experience":"sometimes","knowledge":{"margin":true,"course":"university"}}}"""),
                dossier.userData("appropriatenessTest"))
        assertEquals(JsonParser.parseString("""{"answers":{"category":"professional"}}"""), dossier.userData("clientCategorization"))
    }

    @Test
    fun aCheckedAnswerWithValuesNeedsOneOfThem() {
        val user = LoggedIn.signIn(server)
        server.verification.dossier(user.userId).stages.add(VerificationServer.Stage("cfd", "draft", "appropriatenessTest"))
        val stage = CameraSteps.startStage(server, user, 3)
        val experience = page(stage, null)
        // Row 1 of the first page needs no value, so this page moves on.
        check(experience, 1)
        click(experience.requireView().findViewById(R.id.idtnBtnNext))
        val knowledge = page(stage, experience)
        // Row 2 is checked but its spinner is left empty.
        check(knowledge, 2)
        click(knowledge.requireView().findViewById(R.id.idtnBtnNext))

        // The error appears on that row's spinner, the knowledge page stays shown, and the stage
        // remains a draft.
        waitFor("the value's error") { spinner(knowledge, 2).smartTextInputLayout!!.error != null }
        assertEquals(knowledge, CameraSteps.step(stage, AppropriatenessFragment::class.java))
        assertEquals("draft", server.verification.dossier(user.userId).stage("cfd").status)
    }

    /** The question page the stage shows after [previous], once its answers are listed. */
    private fun page(stage: StageActivity, previous: Fragment?): AppropriatenessFragment {
        var shown: AppropriatenessFragment? = null
        waitFor("the next question") {
            shown = CameraSteps.step(stage, AppropriatenessFragment::class.java)
            // Compared by identity, so a new page is found even though it has the same class. More
            // than one item means answers are listed beside the question at 0.
            shown !== previous && list(shown!!).adapter!!.itemCount > 1
        }
        return shown!!
    }

    private fun list(page: Fragment): RecyclerView = page.requireView().findViewById(R.id.idntQuestionList)

    /** The answer row at this position (0 is the question), laid out. */
    private fun row(page: Fragment, position: Int): View {
        val list = list(page)
        waitFor("answer $position") {
            // Lays the list out at a fixed size so holders are bound and the row can be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Goes through CameraSteps.click, which first idles the main looper for a second so the SDK
     * accepts the tap.
     */
    private fun check(page: Fragment, position: Int) = click(row(page, position).findViewById<CheckBox>(R.id.idntCheckbox))

    private fun spinner(page: Fragment, position: Int): SmartSpinner<*> = row(page, position).findViewById(R.id.idntSubItemInput)
}
