/*
 * Drives a Google Pay purchase and forwards its token to balance verification. link must run
 * first, since every call that touches gp needs it. requestGooglePayments opens the payment sheet
 * and records the pending Payment. The activity result later reaches handleGooglePayResponse,
 * which pushes a result code and PaymentData pair into a subject. The pipeline set up in init
 * keeps only successful results, pairs each with the latest recorded Payment, calls
 * verifyGooglePay and reports failures through onConfirmationError.
 */
package io.cex.cex.gp

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.impl.InstrumentsProvider
import io.cex.cex.ui.profile.ProfileCase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Request code handed to resolveTask, so the payment result comes back to the activity under this
 * code.
 */
val GOOGLE_PAY_REQUEST_CODE = 300

class GooglePayController @Inject constructor(
        internal val instrumentsProvider: InstrumentsProvider,
        private val configurationProvider: IConfigurationProvider,
        private var balanceProvider: IBalanceProvider,
        private val profileCase: ProfileCase) {

    private lateinit var gp: GooglePay

    private val paymentResultObservable: PublishSubject<Pair<Int, PaymentData?>>
            = PublishSubject.create()

    private val postponedConfirmationRequest: PublishSubject<Payment>
            = PublishSubject.create()

    /**
     * Invoked on the main thread when verifyGooglePay fails; when null, such failures trigger
     * nothing here.
     */
    var onConfirmationError: (() -> Unit)? = null

    init {
        paymentResultObservable
                .filter { it.first == Activity.RESULT_OK }
                .map { it.second!! }
                .withLatestFrom(postponedConfirmationRequest) { token, payment ->
                    val (instrumentId, provider) =
                            instrumentsProvider.getGooglePayInstrument(payment.curr)!!

                    balanceProvider
                            .verifyGooglePay(payment.curr,payment.amount,
                                    provider, instrumentId, token.toJson(),
                                    payment.bundleId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { onConfirmationError?.invoke() }
                            .subscribe()
                }
                .subscribe()
    }

    fun link(activity: Activity) {
        gp = GooglePay(activity)
    }

    fun getLimits(curr: String)
            = instrumentsProvider.getGooglePayInstrument(curr)!!.limits


    /**
     * For example, "USD" for a US office user looks up "USD-CORP" and "EUR" looks up "EUR"; a
     * missing key gives an empty string.
     */
    private fun getMerchantId(curr: String) = run {
        val merchantKey = if (curr == "USD" && profileCase.credentialStorage.currentUserConfig.isUSOffice()) "USD-CORP" else curr
        configurationProvider.configuration.merchantsIds[merchantKey] ?: ""
    }


    /**
     * Emits only when the readiness check calls back, and then emits true only if Google Pay is
     * also enabled for curr. The Observable never completes on its own.
     */
    fun isGooglePlayAvailableObservable(curr: String)
            = Observable
                .create<Boolean> { emitter ->
                    gp.possiblyShowGooglePayButton { isPossible ->
                        emitter.onNext(isPossible && instrumentsProvider.isGooglePayEnable(curr))
                    }
                }

    /**
     * RESULT_OK without data or parsable PaymentData emits nothing, RESULT_ERROR emits only when a
     * status can be read, and other codes are ignored. Non-OK emissions are filtered out by the
     * pipeline in init.
     */
    fun handleGooglePayResponse(resultCode: Int, data: Intent?) {
        when(resultCode) {
            Activity.RESULT_OK -> {
                data?.let { PaymentData.getFromIntent(it)?.let { pd ->
                        paymentResultObservable.onNext(Activity.RESULT_OK to pd)
                } }
            }

            Activity.RESULT_CANCELED -> {
                paymentResultObservable.onNext(Activity.RESULT_CANCELED to null)
            }

            AutoResolveHelper.RESULT_ERROR -> {
                AutoResolveHelper.getStatusFromIntent(data)?.let {
                    paymentResultObservable.onNext(resultCode to null)
                    Log.e("GooglePayController", it.statusMessage ?: "google pay isn't available")
                }
            }
        }
    }

    fun requestGooglePayments(price: String, currencyCode: String,
                              bundleId: String?, resultActivity: Activity) {

        val request = PaymentDataRequest.fromJson(
                gp.getPaymentDataRequest(price, "", currencyCode,
                        getMerchantId(currencyCode)).toString())

        AutoResolveHelper.resolveTask(gp.loadPaymentData(request), resultActivity, GOOGLE_PAY_REQUEST_CODE)

        // Recorded after the sheet is launched; because the result arrives later through
        // handleGooglePayResponse, this Payment is the latest one when the token is paired.
        postponedConfirmationRequest.onNext(Payment(price, currencyCode, bundleId))
    }
}
