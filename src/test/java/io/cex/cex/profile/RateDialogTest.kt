/*
 * Checks the rate dialog on the main screen of a signed-in user. rate() shows the dialog, drains
 * the main looper so its view exists and sets the star rating. Three stars lead to a
 * written-feedback form and a thank-you title; five stars start the store page for the app's
 * package. Either way, the dialog stores a next-ask timestamp, which monthsAhead compares with the
 * current time plus the given number of months.
 */
package io.cex.cex.profile

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.StandInServers
import io.cex.cex.ui.rate.RateDialog
import io.cex.ui.components.FixedRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Rate the app: under 4 stars asks for feedback, 4 and over sends the user to the store. */
@RunWith(RobolectricTestRunner::class)
class RateDialogTest {

    @get:Rule
    val servers = StandInServers(skipForcedVerification = true)
    private val server get() = servers.server

    private fun rate(main: MainActivity, stars: Float): RateDialog {
        val dialog = RateDialog()
        dialog.show(main.supportFragmentManager, "rate_dialog")
        // Without idling, the dialog's view does not exist yet and requireView would throw.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<FixedRatingBar>(R.id.ratingBar).rating = stars
        return dialog
    }

    private fun monthsAhead(months: Int, timestamp: Long) {
        // For months = 3 this is the current time plus three calendar months; 60_000 ms allows one
        // minute of drift between the dialog's time and this one.
        val expected = Calendar.getInstance().apply { add(Calendar.MONTH, months) }.timeInMillis
        assertTrue(Math.abs(expected - timestamp) < 60_000)
    }

    @Test
    fun threeStarsTakeWrittenFeedbackAndAskAgainInThreeMonths() {
        LoggedIn.signIn(server)
        val main = LoggedIn.main()
        val dialog = rate(main, 3f)
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.feedback).setText("Charts load slowly")
        // Below four stars the send button reads as a feedback action.
        assertEquals(main.getString(R.string.send_feedback), view.findViewById<TextView>(R.id.send).text.toString())
        view.findViewById<TextView>(R.id.send).performClick()
        assertEquals(main.getString(R.string.thanks_for_feedback), view.findViewById<TextView>(R.id.tvTitle).text.toString())
        monthsAhead(3, dialog.timestampPref.get())
    }

    @Test
    fun fiveStarsOpenTheStoreAndAskAgainInSixMonths() {
        LoggedIn.signIn(server)
        val main = LoggedIn.main()
        val dialog = rate(main, 5f)
        dialog.requireView().findViewById<TextView>(R.id.send).performClick()
        val store = shadowOf(main).nextStartedActivity
        // The store is opened through a market URI built from the app's own package name.
        assertEquals("market://details?id=${main.packageName}", store.data.toString())
        monthsAhead(6, dialog.timestampPref.get())
    }
}
