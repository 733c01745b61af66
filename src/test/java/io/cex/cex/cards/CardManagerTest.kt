package io.cex.cex.cards

import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.card.manager.CardManagerFragment
import io.cex.cex.ui.card.manager.CardManagerTabActivity
import io.cex.stub.server.CardApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** The card manager from the profile menu lists the user's dollar card, and removing it removes it on the server. */
@RunWith(RobolectricTestRunner::class)
class CardManagerTest {

    @get:Rule
    val servers = StandInServers()
    /**
     * Read through a getter, so the rule is asked at each use, after it has started, not when the
     * test instance is built.
     */
    private val server get() = servers.server

    @Test
    fun listAndRemoveACard() {
        val user = LoggedIn.user(server)
        CardApi.addCard(server, user, "USD", "4111111111111111", "Jane Doe", "3", "2030", "approved")
        val main = io.cex.cex.profile.LoggedIn.main()
        val profile = io.cex.cex.profile.LoggedIn.profileTab(main)
        io.cex.cex.profile.LoggedIn.row(profile, R.string.card_manager).performClick()
        val manager = next(main, CardManagerTabActivity::class.java)
        // The tab activity can hold several CardManagerFragments; the one whose curr.code is USD
        // is taken, matching the currency the card was added in.
        val fragment = manager.supportFragmentManager.fragments.filterIsInstance<CardManagerFragment>().first { it.curr.code == "USD" }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor("the card") { list.adapter!!.itemCount == 1 }
        // Called before reading children, since getChildAt(0) needs the row to be attached; an
        // adapter count of 1 alone does not prove that.
        LoggedIn.laidOut(list)
        val row = list.getChildAt(0)
        // The number 4111111111111111 is shown only by its last four digits, 1111, and month 3
        // with year 2030 as 3/30.
        assertEquals("1111", row.findViewById<TextView>(io.cex.app.prod.R.id.tvCardNumber).text.toString())
        assertEquals("3/30", row.findViewById<TextView>(io.cex.app.prod.R.id.tvExpDate).text.toString())

        row.findViewById<android.view.View>(R.id.bottom_wrapper).performClick()
        // Removal asks for confirmation; the latest shadow dialog is the one just opened, and its
        // positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the card removed") { list.adapter!!.itemCount == 0 }

        // Checks the server too, so a list that only dropped the row locally would fail.
        assertTrue(CardApi.cards(server, user).isEmpty())
    }
}
