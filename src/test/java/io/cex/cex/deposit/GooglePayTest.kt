package io.cex.cex.deposit

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import io.cex.cex.R
import io.cex.cex.Screens.next
import io.cex.cex.Screens.waitFor
import io.cex.cex.StandInServers
import io.cex.cex.finance.LoggedIn
import io.cex.cex.ui.io.adapters.CardPagerItemType
import io.cex.cex.ui.io.deposit.DepositFIATActivity
import io.cex.stub.server.CardApi
import io.cex.stub.server.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Google Pay is not ready on this device, so the card deposit offers no Google Pay page; a payment asked for anyway comes back cancelled and nothing is paid. On a device whose Google Pay pays, the payment is verified (deposit_pay) and credited. */
@RunWith(RobolectricTestRunner::class)
class GooglePayTest {

    @get:Rule
    val servers = StandInServers()
    private val server get() = servers.server

    /** The euro deposit page of [user], who has an approved euro card, once it lists the card. */
    private fun euroDeposit(user: User): DepositFIATActivity {
        CardApi.addCard(server, user, "EUR", "5500000000000004", "JANE DOE", "12", "2030", "approved")
        val list = DepositSteps.currencyList()
        waitFor("the currencies") { "EUR" in DepositSteps.rows(list) }
        DepositSteps.rows(list).getValue("EUR").performClick()
        val deposit = next(list, DepositFIATActivity::class.java)
        waitFor("the card") { deposit.depositCreditCardsAdapter.cards.isNotEmpty() }
        return deposit
    }

    @Test
    fun notReadyAndCancelledPaysNothing() {
        val user = LoggedIn.user(server, "EUR" to "0")
        val deposit = euroDeposit(user)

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

    @Test
    @Config(shadows = [PayingGooglePay::class], instrumentedPackages = ["com.google.android.gms.wallet"])
    fun paidDepositIsVerifiedAndCredited() {
        val user = LoggedIn.user(server, "EUR" to "0")
        val deposit = euroDeposit(user)
        assertEquals(CardPagerItemType.GOOGLE_PAY, deposit.depositCreditCardsAdapter.getPositionType(0))
        // the Google Pay page holds no card, so its "My limits" has none to show
        deposit.findViewById<View>(R.id.vflMyLimits).performClick()

        deposit.findViewById<EditText>(R.id.currencyAmount).setText("50")
        deposit.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        val pay = deposit.findViewById<AppCompatImageButton>(R.id.btnProceedGooglePay)
        waitFor("the Google Pay button") { pay.visibility == View.VISIBLE && pay.isEnabled }
        pay.performClick()
        waitFor("the deposit credited") { user.balances["EUR"]!!.compareTo("50".toBigDecimal()) == 0 }
    }
}

/** Test only: a device whose Google Pay is ready and whose payment sheet pays with a card. */
@Implements(PaymentsClient::class)
class PayingGooglePay {

    @Implementation
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(true)

    @Implementation
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> = Tasks.forResult(PaymentData.fromJson(
            """{"apiVersion":2,"apiVersionMinor":0,"paymentMethodData":{"type":"CARD","description":"Mastercard 0004",""" +
                    """"tokenizationData":{"type":"PAYMENT_GATEWAY","token":"token-${request.toJson().hashCode()}"}}}"""))
}
