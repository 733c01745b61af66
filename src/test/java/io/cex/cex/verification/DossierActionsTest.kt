package io.cex.cex.verification

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentano.sdk.R
import com.zentano.sdk.ui.base.country.CountryListActivity
import com.zentano.sdk.ui.custom.SmartRatingBar
import com.zentano.sdk.ui.feedback.FeedbackActivity
import com.zentano.sdk.ui.resubmit.ResubmitActivity
import com.zentano.sdk.ui.stages.StageActivity
import com.zentano.sdk.ui.stages.info.StageInfoActivity
import com.zentano.sdk.ui.stages.residency.ResidencyFragment
import com.zentano.sdk.ui.verification.VerificationActivity
import com.zentano.sdk.ui.verificationErrors.unsupportedField.UnsupportedCountryActivity
import com.google.gson.JsonParser
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.profile.LoggedIn
import io.cex.cex.verification.CameraSteps.click
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Resubmitting an accepted stage, rating the sent stages, an unsupported country closing the SDK, all from the dossier screen. */
@RunWith(RobolectricTestRunner::class)
class DossierActionsTest {

    /**
     * The rule gives each test its own servers; server is a getter, so every access reads the
     * rule's current instance rather than a copy taken at construction.
     */
    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    @Test
    fun anAcceptedStageIsResubmitted() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        // The dossier is set up before dossierScreen opens it, so the screen loads with resubmit
        // allowed and identity already accepted.
        dossier.resubmit = true
        dossier.decide("identity", "accepted")
        val screen = dossierScreen()

        val resubmit = openFromMenu(screen, R.id.zn__menu_resubmit, ResubmitActivity::class.java)
        // Position 0 of the stage list must be a CheckBox, or the cast throws; ticking it selects
        // the accepted identity stage for reopening.
        click(row(resubmit.findViewById(R.id.idntRvStageList), 0) as CheckBox)
        click(resubmit.findViewById(R.id.idtnBtnResubmit))
        // The resubmit screen finishes only after its request completes, so the server's state can
        // be read once it is finishing.
        waitFor("the stage to be reopened") { resubmit.isFinishing }
        // Only the ticked stage is reopened as draft, and the stage after it stays locked.
        assertEquals("draft", dossier.stage("identity").status)
        assertEquals("locked", dossier.stage("address").status)
    }

    @Test
    fun theSentStagesAreRated() {
        val user = LoggedIn.signIn(server)
        val dossier = server.verification.dossier(user.userId)
        // A pending identity stage counts as sent, so the feedback screen has a stage to rate.
        dossier.decide("identity", "pending")
        val feedback = openFromMenu(dossierScreen(), R.id.zn__menu_feedback, FeedbackActivity::class.java)

        val stars = feedback.findViewById<SmartRatingBar>(R.id.idntRatingBar)
        // Robolectric does no real layout, so the bar is measured and laid out by hand at 500 by
        // 100 pixels before the touch can map to a star.
        stars.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        stars.layout(0, 0, 500, 100)
        // A down and an up at the same point make a tap at x 250 of 500, half way along, and the
        // test expects 3 from it.
        stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250f, 50f, 0))
        stars.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250f, 50f, 0))
        feedback.findViewById<TextView>(R.id.idtnRatingComment).text = "The review took long"
        click(feedback.findViewById(R.id.idtnBtnSubmit))

        waitFor("the rating to be sent") { feedback.isFinishing }
        // The rating comes back to the caller as the KEY_RESULT_VALUE extra; 0 is the default when
        // the extra is missing.
        assertEquals(3, shadowOf(feedback).resultIntent.getIntExtra("KEY_RESULT_VALUE", 0))
        // JsonElement equality is structural, so key order and spacing don't matter, but the
        // rating must be the number 3.0 and stageIds must list exactly identity.
        assertEquals(JsonParser.parseString("""{"stageIds":["identity"],"rating":3.0,"comment":"The review took long"}"""), dossier.rating())
    }

    @Test
    fun anUnsupportedCountryClosesTheVerification() {
        // No dossier changes are made here, so the server's default stages are shown.
        LoggedIn.signIn(server)
        val screen = dossierScreen()
        // The stages load asynchronously; stageRows counts the visible buttons, and index 0 is the
        // first one in view order.
        waitFor("the dossier's stages") { stageRows(screen).isNotEmpty() }
        click(stageRows(screen)[0])
        val info = next(screen, StageInfoActivity::class.java)
        // The start button sits in the menu item's action view, so it is clicked directly rather
        // than through clickMenuItem.
        click(shadowOf(info).optionsMenu.findItem(R.id.menu_start).actionView!!.findViewById(R.id.idntBtnStart))
        waitFor("the stage to start") { info.isFinishing }
        // The intro's result is handed to the dossier screen, which then starts the step flow.
        shadowOf(screen).receiveResult(info.intent, shadowOf(info).resultCode, shadowOf(info).resultIntent)
        val stage = next(screen, StageActivity::class.java)

        CameraSteps.step(stage, ResidencyFragment::class.java).requireView().findViewById<View>(R.id.idntCountryInput).performClick()
        val countries = next(stage, CountryListActivity::class.java)
        // The country row is matched by its label, and row lays the list out tall enough to bind
        // many rows without scrolling.
        click(row(countries.findViewById(R.id.idtnRecyclerView)) { it.findViewById<TextView>(R.id.idntCountryItem)?.text == "North Korea" })
        val unsupported = next(countries, UnsupportedCountryActivity::class.java)
        click(unsupported.findViewById(R.id.idtnBtnExit))
        // Exiting from the unsupported-country screen must finish the dossier screen itself, not
        // only the screen that shows the message.
        waitFor("the verification to close") { screen.isFinishing }
    }

    private fun dossierScreen(): VerificationActivity {
        val main = LoggedIn.main()
        // The verification string comes from the app's R, not the SDK's, because the row belongs
        // to the app's profile tab.
        LoggedIn.row(LoggedIn.profileTab(main), io.cex.cex.R.string.verification).performClick()
        return next(main, VerificationActivity::class.java)
    }

    /** Waits for the dossier screen's menu to offer this item, taps it and returns the screen it opens. */
    private fun <T : Activity> openFromMenu(screen: VerificationActivity, item: Int, expected: Class<T>): T {
        // Each poll advances the main looper by 100 ms so that a delayed menu rebuild can run; the
        // item must exist and also be visible.
        waitFor("the menu item") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(screen).optionsMenu?.findItem(item)?.isVisible == true
        }
        shadowOf(screen).clickMenuItem(item)
        return next(screen, expected)
    }

    /** The list laid out; the row at this position. */
    private fun row(list: RecyclerView, position: Int): View = row(list) { list.getChildAdapterPosition(it) == position }

    /** The list laid out; the first shown row that fits. */
    private fun row(list: RecyclerView, fits: (View) -> Boolean): View {
        var found: View? = null
        waitFor("the row") {
            // A 20000-pixel height lets the RecyclerView bind many rows at once; a row beyond that
            // height is never laid out, and waitFor keeps retrying.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(fits)
            found != null
        }
        // waitFor returns only after found was set to a non-null view, so the non-null assertion
        // holds.
        return found!!
    }

    private fun stageRows(screen: Activity): List<View> {
        val list = screen.findViewById<View>(android.R.id.content)
        val rows = ArrayList<View>()
        fun walk(view: View) {
            // Every visible Button under the content view is treated as a stage row, collected
            // depth first in view order.
            if (view is android.widget.Button && view.visibility == View.VISIBLE) rows.add(view)
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(list)
        return rows
    }
}
