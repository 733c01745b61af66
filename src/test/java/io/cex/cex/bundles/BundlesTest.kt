/*
 * Tests the bundle offers of the buy tab: their amounts priced from the server's order book, their
 * renewal after the offers expire, and the pair pickers. It also covers buy and sell trades paid
 * from the balance or from a saved card, with 3-D Secure confirmation or decline, and a card added
 * from the trade screen. The bundles helper waits for the tab and its offers before any test reads
 * them, with child page 0 holding buy offers and page 1 sell offers. A trade goes from the action
 * button to a trade activity, whose proceed button is awaited, then to a success or fail activity.
 * Balances are then checked on the server's user.
 */
package io.cex.cex.bundles

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.cards.CardSteps.result
import io.cex.cex.cards.CardSteps.takePhotos
import io.cex.cex.cards.CardSteps.typeCard
import io.cex.cex.deposit.DepositSteps
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.bundles.BundleAdapter
import io.cex.cex.ui.bundles.BundleBuyFailActivity
import io.cex.cex.ui.bundles.BundleBuySuccessActivity
import io.cex.cex.ui.bundles.BundleCurrencyBottomSheetDialog
import io.cex.cex.ui.bundles.BundleFragment
import io.cex.cex.ui.bundles.BundleSellSuccessActivity
import io.cex.cex.ui.bundles.BundleSellTradeActivity
import io.cex.cex.ui.bundles.BundleTradeActivity
import io.cex.cex.ui.bundles.BundleTradeFragment
import io.cex.cex.ui.bundles.BuySellBundleFragment
import io.cex.cex.ui.bundles.CustomBundleHolder
import io.cex.cex.ui.card.manager.AddCardActivity
import io.cex.cex.ui.card.manager.UPLOAD_PHOTO
import io.cex.cex.ui.card.manager.steps.AddCardSuccessFragment
import io.cex.cex.ui.card.manager.steps.AddCardWaitForApproveFragment
import io.cex.cex.ui.io.deposit.TDSActivity
import io.cex.cex.ui.views.BankCardView
import io.cex.stub.server.CardApi
import io.cex.stub.server.DepositApi
import io.cex.stub.server.MarketMoves
import io.cex.stub.server.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.math.BigDecimal

/** The bundles of the buy tab priced by the server, their pair pickers, buying one from the balance and selling one to it. */
@RunWith(RobolectricTestRunner::class)
class BundlesTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /** The buy (page 0) or sell (page 1) bundles of the buy tab, once the server's offers are listed. */
    private fun bundles(main: MainActivity, page: Int): BundleFragment {
        // The tab is polled until the main screen has attached the buy tab and created its view,
        // which its child fragments need.
        var tab: Fragment? = null
        waitFor("the buy tab") {
            tab = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer)
            tab is BuySellBundleFragment && tab!!.view != null
        }
        // The child fragments are filtered to BundleFragment and indexed by page, so their order
        // in the child manager decides buy versus sell.
        val fragment = tab!!.childFragmentManager.fragments.filterIsInstance<BundleFragment>()[page]
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvBundles)
        // A non-empty adapter list means the server's offers have arrived.
        waitFor("the offers") { (list.adapter as BundleAdapter).list.isNotEmpty() }
        // The rows are laid out so that later lookups of their views find them.
        LoggedIn.laidOut(list)
        return fragment
    }

    /**
     * Each offer's key is the bundle amount as text, and its value is the crypto amount as a
     * Double.
     */
    private fun offers(fragment: BundleFragment) =
            (fragment.requireView().findViewById<RecyclerView>(R.id.rvBundles).adapter as BundleAdapter).list

    @Test
    fun offersOfALoggedOutUser() {
        val main = io.cex.cex.profile.LoggedIn.main()
        val buy = offers(bundles(main, 0))

        assertEquals(listOf("50", "100", "250"), buy.map { it.key })
        // 50 dollars buy the bitcoin the best ask of the book gives
        assertTrue("${buy[0].value}", buy[0].value > 50 / 32000.0 && buy[0].value < 50 / 28000.0)
        // The 100 bundle gets twice the 50 bundle's amount within 0.00000002, so both are priced
        // at the same rate.
        assertEquals(2 * buy[0].value, buy[1].value, 0.00000002)
    }

    /** The amount of the list's custom-amount row (its last), scrolled to and laid out. */
    private fun customAmount(list: RecyclerView): BigDecimal? {
        // The custom-amount row is the adapter's last item.
        val last = list.adapter!!.itemCount - 1
        list.scrollToPosition(last)
        // Scrolling first and then laying out makes the holder at the last position bound. The as?
        // cast gives null when it is not yet a custom row, and the null makes the callers' waits
        // retry.
        val row = LoggedIn.laidOut(list).findViewHolderForAdapterPosition(last) as? CustomBundleHolder
        // Empty or non-numeric text gives null rather than throwing.
        return row?.currency2?.text?.toString()?.toBigDecimalOrNull()
    }

    /** Offers renewed at a moved price reach every row of the list, the custom-amount row included. */
    @Test
    fun renewedOffersRefreshTheCustomRow() {
        val list = bundles(io.cex.cex.profile.LoggedIn.main(), 0).requireView().findViewById<RecyclerView>(R.id.rvBundles)
        val adapter = list.adapter as BundleAdapter
        val old = adapter.list.last().value
        // compareTo ignores scale, so "0.0017" and "0.00170" count as equal when the row is
        // matched against the last offer.
        waitFor("the custom row") { customAmount(list)?.compareTo(old.toBigDecimal()) == 0 }

        // Moving the BTC:USD price to 15000 makes the renewed offers differ from the old ones.
        MarketMoves.moveTo(server, "BTC:USD", "15000")
        server.setClockOffsetSeconds(40) // past the offers' 30 seconds
        // The test waits for the adapter's data first and for the custom row afterwards, so a row
        // that is not rebound fails at the second wait.
        waitFor("the renewed offers") { adapter.list.last().value != old }
        val renewed = adapter.list.last().value.toBigDecimal()
        waitFor("the custom row at the renewed offer") { customAmount(list)?.compareTo(renewed) == 0 }
    }

    /** The trade screen's proceed button once it is enabled (the screen attaches its fragment from another thread). */
    private fun proceed(trade: android.app.Activity): Button {
        // The condition is false while the button is missing, so the wait covers both its
        // attachment and its enabling.
        waitFor("the proceed button") { trade.findViewById<Button>(R.id.btnProceed)?.isEnabled == true }
        return trade.findViewById(R.id.btnProceed)
    }

    @Test
    fun buyABundleWithTheBalance() {
        val user = LoggedIn.user(server, "USD" to "1000")
        val fragment = bundles(LoggedIn.main(R.id.buy_menu), 0)
        fragment.requireView().findViewById<Button>(R.id.actionButton).performClick()
        val trade = next(fragment.requireActivity(), BundleTradeActivity::class.java)
        val proceed = proceed(trade)
        // The bitcoin amount shown on the trade screen is read before proceeding, for comparison
        // with the balance.
        val bitcoin = BigDecimal(trade.findViewById<EditText>(R.id.pbpGetCurrencyAmount).text.toString())
        proceed.performClick()
        next(trade, BundleBuySuccessActivity::class.java)

        // The dollar balance drops from 1000 to 900, so the bundle bought by the action button
        // costs 100.
        assertEquals(0, BigDecimal("900").compareTo(user.balances["USD"]))
        // The BTC balance, which started absent, equals exactly the amount the screen showed.
        assertEquals(0, bitcoin.compareTo(user.balances["BTC"]))
    }

    @Test
    fun sellABundleToTheBalance() {
        val user = LoggedIn.user(server, "BTC" to "0.1")
        val fragment = bundles(LoggedIn.main(R.id.buy_menu), 1)
        fragment.requireView().findViewById<Button>(R.id.actionButton).performClick()
        val trade = next(fragment.requireActivity(), BundleSellTradeActivity::class.java)
        val proceed = proceed(trade)
        // The amounts shown on the sell screen are captured before the trade, so the balances can
        // be checked against them.
        val sold = BigDecimal(trade.findViewById<EditText>(R.id.pbpsPayCurrencyAmount).text.toString())
        val dollars = BigDecimal(trade.findViewById<EditText>(R.id.pbpsGetCurrencyAmount).text.toString())
        proceed.performClick()
        next(trade, BundleSellSuccessActivity::class.java)

        // The BTC left is 0.1 minus the sold amount, and the dollars received equal the amount
        // that was shown.
        assertEquals(0, BigDecimal("0.1").subtract(sold).compareTo(user.balances["BTC"]))
        assertEquals(0, dollars.compareTo(user.balances["USD"]))
    }

    @Test
    fun aSellAboveTheBalanceIsRefused() {
        // A balance of 0.001 BTC is less than the sell bundle needs.
        LoggedIn.user(server, "BTC" to "0.001")
        val fragment = bundles(LoggedIn.main(R.id.buy_menu), 1)
        fragment.requireView().findViewById<Button>(R.id.actionButton).performClick()
        val trade = next(fragment.requireActivity(), BundleSellTradeActivity::class.java)
        val error = trade.findViewById<TextView>(R.id.tvSumbolErrorLeft)
        // The error text stays empty until the amount has been checked against the balance.
        waitFor("the amount checked against the balance") { error.text.isNotEmpty() }

        assertTrue(error.text.toString(), error.text.startsWith(trade.getString(R.string.balance)))
        // A refused amount also leaves proceed disabled.
        assertFalse(trade.findViewById<Button>(R.id.btnProceed).isEnabled)
    }

    /** Taps the [side] currency of the bundles, picks [code] in the sheet, and waits for the offers of the adapter's [pair]. */
    private fun choose(fragment: BundleFragment, side: Int, code: String, pair: Pair<String, String>) {
        // Opens the currency sheet from the side's view and picks the code.
        LoggedIn.pick<BundleCurrencyBottomSheetDialog>(fragment, side, code)
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rvBundles).adapter as BundleAdapter
        // Both the pair and a non-empty list are required, because the pair can change before the
        // offers for it arrive.
        waitFor("the offers of $pair") { adapter.currencyPair == pair && adapter.list.isNotEmpty() }
    }

    @Test
    fun thePairPickersRebindTheOffers() {
        val main = io.cex.cex.profile.LoggedIn.main()
        val buy = bundles(main, 0)
        // On the buy side the adapter's pair is (currency, priced in), so choosing ETH and then
        // EUR gives ETH to EUR.
        choose(buy, R.id.leftCurrency, "ETH", "ETH" to "USD")
        choose(buy, R.id.rightCurrency, "EUR", "ETH" to "EUR")
        // 50 euros buy the ether the best ask of the ETH/EUR book gives
        val ether = offers(buy)[0].value
        // The bounds match a best ETH/EUR ask between 1760 and 1900, i.e. between 50/1900 ≈ 0.0263
        // and 50/1760 ≈ 0.0284.
        assertTrue("$ether", ether > 50 / 1900.0 && ether < 50 / 1760.0)

        val sell = bundles(main, 1)
        // On the sell side the adapter holds the pair the other way round, with the left currency
        // second.
        choose(sell, R.id.leftCurrency, "ETH", "USD" to "ETH")
        choose(sell, R.id.rightCurrency, "EUR", "EUR" to "ETH")
    }

    /**
     * Set by the card tests and read by their assertions after the trade.
     */
    private lateinit var user: User

    /** A buy of the first offer by the user's saved card, with its CVV, up to the 3-D Secure page the card's deposit opens; the trade screen, that page and the bitcoin bought. */
    private fun cardBuyToThreeDSecure(): Triple<BundleTradeActivity, TDSActivity, BigDecimal> {
        // With no dollars on the balance, only the saved card can pay.
        user = LoggedIn.user(server, "USD" to "0")
        // addCard returns the card's dossier id, and setCvv registers 737 as that card's CVV.
        DepositApi.setCvv(server, CardApi.addCard(server, user, "USD", "4111111111111111", "JANE DOE", "12", "2030", "approved"), "737")
        val fragment = bundles(LoggedIn.main(R.id.buy_menu), 0)
        fragment.requireView().findViewById<Button>(R.id.actionButton).performClick()
        val trade = next(fragment.requireActivity(), BundleTradeActivity::class.java)
        val proceed = proceed(trade)
        // The terms box is ticked before proceeding.
        trade.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        proceed.performClick()
        // single() throws unless exactly one buying fragment is attached.
        val buying = trade.supportFragmentManager.fragments.filterIsInstance<BundleTradeFragment>().single()
        // The private field viewWithCvv2Request is read by reflection, and the card view it holds
        // takes the CVV.
        waitFor("the card's CVV asked for") { ReflectionHelpers.getField<BankCardView?>(buying, "viewWithCvv2Request") != null }
        ReflectionHelpers.getField<BankCardView>(buying, "viewWithCvv2Request").findViewById<EditText>(R.id.etCvv).setText("737")
        Thread.sleep(2000) // the proceed button takes one tap in two seconds
        proceed.performClick()
        // The bitcoin amount is read after the second tap, from the amount field of the same trade
        // screen.
        return Triple(trade, next(trade, TDSActivity::class.java), BigDecimal(trade.findViewById<EditText>(R.id.pbpGetCurrencyAmount).text.toString()))
    }

    @Test
    fun buyABundleWithASavedCard() {
        val (trade, tds, bitcoin) = cardBuyToThreeDSecure()
        DepositSteps.answer(tds, "confirm")
        next(trade, BundleBuySuccessActivity::class.java)

        assertEquals(0, bitcoin.compareTo(user.balances["BTC"]))
        // The dollar balance is back at zero, so the card's deposit was spent entirely on the
        // bitcoin.
        assertEquals(0, user.balances["USD"]!!.signum())
    }

    @Test
    fun aCardBuyDeclinedOnTheBanksPageFails() {
        val (trade, tds) = cardBuyToThreeDSecure()
        DepositSteps.answer(tds, "decline")
        // Robolectric does not route a finished activity's result to its caller by itself, so the
        // 3-D Secure page's result is handed to the trade screen here.
        shadowOf(trade).receiveResult(tds.intent, shadowOf(tds).resultCode, shadowOf(tds).resultIntent)
        next(trade, BundleBuyFailActivity::class.java)

        // A declined page leaves no bitcoin credited.
        assertEquals(0, user.balances["BTC"]!!.signum())
    }

    /** A card added from the bundle's trade screen waits, with its countdown, for the server's review, which approves it. */
    @Test
    fun aCardAddedToBuyABundleWaitsForItsApproval() {
        user = LoggedIn.user(server, "USD" to "0")
        val fragment = bundles(LoggedIn.main(R.id.buy_menu), 0)
        fragment.requireView().findViewById<Button>(R.id.actionButton).performClick()
        val trade = next(fragment.requireActivity(), BundleTradeActivity::class.java)
        val cards = trade.findViewById<ViewPager>(R.id.vpCards)
        // The add-card page is the pager view tagged "addCardView", which appears once the cards
        // are loaded.
        waitFor("the add-card page") { cards.findViewWithTag<View>("addCardView") != null }
        cards.findViewWithTag<View>("addCardView").findViewById<View>(R.id.addCard).performClick()
        val add = next(trade, AddCardActivity::class.java)
        typeCard(add, "4000000000000002")
        waitFor("the photo step") { add.findViewById<ViewPager>(R.id.fmPager).currentItem == UPLOAD_PHOTO }
        takePhotos(add)

        waitFor("the wait screen") { add.result() is AddCardWaitForApproveFragment }
        // The end assertion reads this same map after the review, so the test relies on it
        // reflecting the server's later changes.
        val card = CardApi.cards(server, user).single()
        assertEquals("pending", card["status"])
        val minutes = add.findViewById<TextView>(R.id.tvTimeMinutes)
        waitFor("the countdown") { minutes.text.isNotEmpty() }
        // Approves the card's dossier, which should move the screen from waiting to success.
        CardApi.review(server, user, card["dossierId"] as String, true)
        waitFor("the success screen") { add.result() is AddCardSuccessFragment }
        assertEquals("approved", card["status"])
    }
}
