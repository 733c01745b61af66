package io.cex.cex.deposit

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.io.adapters.CardPagerItemType
import io.cex.cex.ui.io.deposit.DepositFIATActivity
import io.cex.stub.server.CardApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J47: Google Pay is not ready on this device, so the card deposit offers no Google Pay page; a payment asked for anyway comes back cancelled and nothing is paid. */
@RunWith(RobolectricTestRunner::class)
class GooglePayTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    @Test
    fun notReadyAndCancelledPaysNothing() {
        val user = LoggedIn.user(server, "EUR" to "0")
        CardApi.addCard(server, user, "EUR", "5500000000000004", "JANE DOE", "12", "2030", "approved")
        val list = DepositSteps.currencyList()
        waitFor("the currencies") { "EUR" in DepositSteps.rows(list) }
        DepositSteps.rows(list).getValue("EUR").performClick()
        val deposit = next(list, DepositFIATActivity::class.java)
        waitFor("the card") { deposit.depositCreditCardsAdapter.cards.isNotEmpty() }

        assertFalse(deposit.depositCreditCardsAdapter.withGooglePay)
        assertEquals(CardPagerItemType.CARD, deposit.depositCreditCardsAdapter.getPositionType(0))
        assertEquals(View.GONE, deposit.findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay).visibility)
        assertEquals(View.VISIBLE, deposit.findViewById<AppCompatButton>(R.id.btnProceed).visibility)

        var declined = false
        deposit.googlePayController.onConfirmationError = { declined = true }
        deposit.googlePayController.requestGooglePayments("50", "EUR", null, deposit)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(declined)
        assertNull(shadowOf(deposit).nextStartedActivity)
        assertEquals(0, user.balances["EUR"]!!.signum())
    }
}
