/*
 * Runs the card manager's add-card flow on Robolectric against the test servers. It covers card
 * entry, photos and the country's extra fields, the verification charge, the CVV and 3-D Secure
 * step, and rejection after wrong charges. Helpers open the card manager from the profile tab,
 * open the add-card screen or resume a stored card, and fill the current step found by
 * CardSteps.step. Each test checks both the screen shown and the card's status in the map that
 * CardApi.cards returns.
 */
package io.cex.cex.cards

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.account.AccountSteps.banner
import io.cex.cex.cards.CardSteps.result
import io.cex.cex.cards.CardSteps.step
import io.cex.cex.cards.CardSteps.takePhotos
import io.cex.cex.cards.CardSteps.typeCard
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.card.manager.AddCardActivity
import io.cex.cex.ui.card.manager.CardManagerFragment
import io.cex.cex.ui.card.manager.CardManagerTabActivity
import io.cex.cex.ui.card.manager.CVV_CONFIRMATION
import io.cex.cex.ui.card.manager.UPLOAD_PHOTO
import io.cex.cex.ui.card.manager.VERIFICATION_CHARGE
import io.cex.cex.ui.card.manager.steps.AddCardFailFragment
import io.cex.cex.ui.card.manager.steps.AddCardFragment
import io.cex.cex.ui.card.manager.steps.AddCardPendingFragment
import io.cex.cex.ui.card.manager.steps.AddCardSuccessFragment
import io.cex.cex.ui.card.manager.steps.ConfirmOwnershipFragment
import io.cex.cex.ui.card.manager.steps.UploadSelfieFragment
import io.cex.cex.ui.card.manager.steps.VerificationChargeFragment
import io.cex.cex.ui.io.deposit.TDSActivity
import io.cex.stub.server.CardApi
import io.cex.stub.server.DepositApi
import io.cex.ui.components.CInput
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** Adding a card from the card manager, its photos, and the verification charge that approves it (after its CVV and 3-D Secure when the bank asks for them). */
@RunWith(RobolectricTestRunner::class)
class AddCardTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /**
     * Reaches the card manager through its row on the profile tab.
     */
    private fun manager(): CardManagerTabActivity {
        val main = io.cex.cex.profile.LoggedIn.main()
        val profile = io.cex.cex.profile.LoggedIn.profileTab(main)
        io.cex.cex.profile.LoggedIn.row(profile, R.string.card_manager).performClick()
        return next(main, CardManagerTabActivity::class.java)
    }

    /** The add-card screen, from the card manager's add button. */
    private fun addScreen(manager: CardManagerTabActivity): AddCardActivity {
        manager.findViewById<View>(R.id.addCard).performClick()
        return next(manager, AddCardActivity::class.java)
    }

    /** Opens the user's only dollar card from the card manager, which resumes its registration. */
    private fun resume(manager: CardManagerTabActivity): AddCardActivity {
        // The dollar tab's fragment is picked by its currency code.
        val fragment = manager.supportFragmentManager.fragments.filterIsInstance<CardManagerFragment>().first { it.curr.code == "USD" }
        manager.sync(0)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        // The wait requires exactly one card in the list before it is laid out and tapped.
        waitFor("the card") { list.adapter!!.itemCount == 1 }
        LoggedIn.laidOut(list)
        // Tapping the stored card reopens the add-card screen at the step its status calls for.
        list.getChildAt(0).findViewById<View>(R.id.cardView).performClick()
        return next(manager, AddCardActivity::class.java)
    }

    private fun enterCharge(add: AddCardActivity, amount: String) {
        val charge = add.step<VerificationChargeFragment>().requireView()
        charge.findViewById<EditText>(R.id.etChargedAmount).setText(amount)
        charge.findViewById<View>(R.id.btnProceed).performClick()
    }

    /** Types the extra fields the photo step shows for the card's country, by their keys. */
    private fun fillExtraFields(add: AddCardActivity, values: Map<String, String>) {
        val rows = add.step<UploadSelfieFragment>().requireView().findViewById<LinearLayout>(R.id.flFragmentContainer)
        // The extra fields appear after the number step, so the wait requires one row per expected
        // value.
        waitFor("the extra fields") { rows.childCount == values.size }
        for (i in 0 until rows.childCount) {
            // Each row's tag is a map entry whose key names the field, and getValue throws if
            // values lacks that key.
            val key = (rows.getChildAt(i).tag as Map.Entry<*, *>).key
            rows.getChildAt(i).findViewById<EditText>(R.id.pacInput).setText(values.getValue(key as String))
        }
    }

    /** The card manager, the add-card screen opened from it and the card typed there, once its photo step shows. */
    private fun newCard(number: String): Triple<CardManagerTabActivity, AddCardActivity, Map<String, Any>> {
        val user = LoggedIn.user(server)
        val manager = manager()
        val add = addScreen(manager)
        typeCard(add, number)
        waitFor("the photo step") { add.findViewById<ViewPager>(R.id.fmPager).currentItem == UPLOAD_PHOTO }
        // single() requires typing the number to have stored exactly one card.
        return Triple(manager, add, CardApi.cards(server, user).single())
    }

    private fun enterCvv(add: AddCardActivity, cvv: String) {
        val step = add.step<ConfirmOwnershipFragment>().requireView()
        step.findViewById<CInput>(R.id.fcoCvv).editText.setText(cvv)
        step.findViewById<View>(R.id.fcoProceed).performClick()
    }

    /**
     * Any amount other than the real charge works, e.g. a charge of 0.55 gives 0.56 and a charge
     * of 0.42 gives 0.55. compareTo treats 0.550 as 0.55.
     */
    private fun wrong(dossierId: String): String {
        val right = CardApi.charge(server, dossierId)
        return if (right.compareTo("0.55".toBigDecimal()) == 0) "0.56" else "0.55"
    }

    @Test
    fun addAndVerifyACard() {
        val (manager, add, card) = newCard("4000000000000002")
        // The stored number keeps its first six and last four digits.
        assertEquals("400000******0002", card["cardNumber"])
        assertEquals("draft", card["status"])

        takePhotos(add)
        waitFor("the pending screen") { add.result() is AddCardPendingFragment }
        // Uploading the photos moves the status from draft to validate_checksum.
        assertEquals("validate_checksum", card["status"])
        // The add screen is closed so that resume opens a fresh one from the manager.
        add.finish()

        val charge = resume(manager)
        assertEquals(VERIFICATION_CHARGE, charge.findViewById<ViewPager>(R.id.fmPager).currentItem)
        // toPlainString keeps the amount free of exponent notation when it is typed.
        enterCharge(charge, CardApi.charge(server, card["dossierId"] as String).toPlainString())
        waitFor("the success screen") { charge.result() is AddCardSuccessFragment }
        assertEquals("approved", card["status"])
    }

    @Test
    fun cardWithACvvIsVerifiedThroughThreeDSecure() {
        val (_, add, card) = newCard("4000000000000002")
        val pager = add.findViewById<ViewPager>(R.id.fmPager)
        // With a CVV set on its dossier, the card is expected to stop at the CVV step after its
        // photos.
        DepositApi.setCvv(server, card["dossierId"] as String, "737")
        takePhotos(add)
        waitFor("the CVV step") { pager.currentItem == CVV_CONFIRMATION }
        assertEquals("checksum", card["status"])

        // A CVV of 738 against the set 737 must raise the "Invalid CVV" banner before the right
        // one is tried.
        enterCvv(add, "738")
        waitFor("the CVV error") { banner(add) == "Invalid CVV" }
        enterCvv(add, "737")
        val tds = next(add, TDSActivity::class.java)
        // The holder confirms on the bank's page; the card's screen is paused meanwhile and gets the result on its return.
        val page = shadowOf(tds.findViewById<WebView>(R.id.atWebView)).lastLoadedUrl.toHttpUrl()
        OkHttpClient().newCall(Request.Builder().url(page.resolve(page.encodedPath + "/confirm")!!).post(FormBody.Builder().build()).build()).execute().close()
        waitFor("the 3-D Secure result") { tds.isFinishing }
        // The add screen is paused through its controller, which is read by reflection. It gets
        // the result while paused and is then resumed, matching the lifecycle of a return from
        // another activity.
        val screen = ReflectionHelpers.getField<ActivityController<AddCardActivity>>(shadowOf(add), "controller").pause()
        shadowOf(add).receiveResult(tds.intent, shadowOf(tds).resultCode, shadowOf(tds).resultIntent)
        screen.resume()
        waitFor("the success screen") { add.result() is AddCardSuccessFragment }
        assertEquals("approved", card["status"])
    }

    @Test
    fun wrongChargedAmountsRejectTheCard() {
        val user = LoggedIn.user(server)
        // A card created at validate_checksum opens straight at the charge step.
        val dossierId = CardApi.addCard(server, user, "USD", "4000000000000002", "Jane Doe", "3", "2030", "validate_checksum")
        val add = resume(manager())
        val card = CardApi.cards(server, user).single()

        enterCharge(add, wrong(dossierId))
        // After one wrong amount the charge is asked for again and the status stays the same.
        waitFor("the charge asked again") { banner(add) != null }
        assertEquals("validate_checksum", card["status"])
        enterCharge(add, wrong(dossierId))
        // After three wrong amounts in all, the failure screen shows and the card is rejected.
        enterCharge(add, wrong(dossierId))
        waitFor("the failure screen") { add.result() is AddCardFailFragment }
        assertEquals("rejected", card["status"])
    }

    @Test
    fun britishCardSendsItsAddressBeforeItsPhotos() {
        val (_, add, card) = newCard("5555555555554444")
        val address = mapOf("userDateOfBirth" to "1990-05-01", "userResidentialStreet" to "1 High Street",
            "userResidentialCity" to "London", "userResidentialPostcodeUK" to "SW1A 1AA")

        // The map's plus replaces the street with a blank, so the first upload must fail and leave
        // the card in draft.
        fillExtraFields(add, address + ("userResidentialStreet" to " "))
        takePhotos(add)
        waitFor("the error") { banner(add) == "Something went wrong" }
        assertEquals("draft", card["status"])

        fillExtraFields(add, address)
        takePhotos(add)
        waitFor("the pending screen") { add.result() is AddCardPendingFragment }
        val kept = card["extended"] as Map<*, *>
        assertEquals(listOf("1 High Street", "London", "SW1A 1AA"),
            listOf("userResidentialStreet", "userResidentialCity", "userResidentialPostcode").map { kept[it] })
        // Only the date's prefix is compared, so any stored time or format after "1990-0" passes.
        assertTrue((kept["userDateOfBirth"] as String).startsWith("1990-0"))
        assertEquals("validate_checksum", card["status"])
    }

    @Test
    fun cardNumberFailingItsCheckAddsNoCard() {
        val user = LoggedIn.user(server)
        val add = addScreen(manager())
        // This number is expected to bring an error banner, keep the pager on its first page and
        // store no card.
        typeCard(add, "4000000000000001")
        waitFor("the error") { banner(add) != null }
        assertNotNull(banner(add))
        assertEquals(0, add.findViewById<ViewPager>(R.id.fmPager).currentItem)
        assertTrue(CardApi.cards(server, user).isEmpty())
    }

    @Test
    fun monthZeroIsNoExpiryDate() {
        val user = LoggedIn.user(server)
        val add = addScreen(manager())
        // An expiry with month 00 must set an error on the expiry input and store no card.
        typeCard(add, "5500000000000004", "00/30")
        assertNotNull(add.step<AddCardFragment>().requireView().findViewById<CInput>(R.id.facExpDate).error)
        assertTrue(CardApi.cards(server, user).isEmpty())
    }
}
