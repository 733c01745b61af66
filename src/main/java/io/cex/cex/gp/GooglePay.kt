/*
 * Builds Google Pay API request JSON and wraps a production PaymentsClient bound to the given
 * activity. A shared base object with API version 2.0 feeds two paths. The first is a readiness
 * check that offers the card method without tokenization and reports a Boolean through a callback.
 * The second is a full payment request that adds worldpay gateway tokenization, transaction totals
 * and merchant info. Callers turn the JSON from getPaymentDataRequest into a PaymentDataRequest,
 * pass it to loadPaymentData and resolve the returned Task themselves.
 */
package io.cex.cex.gp

import android.app.Activity
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePay(activity: Activity) {
    private val paymentsClient: PaymentsClient = createPaymentsClient(activity)

    private val merchantInfo = JSONObject()
            .put("merchantName", "Example Merchant")


    /**
     * Both request builders use this object: isReadyToPayRequest writes into it directly, while
     * getPaymentDataRequest works on a copy.
     */
    private val baseRequest =
        JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)


    /**
     * The same networks and auth methods go into both the readiness check and the payment request,
     * through baseCardPaymentMethod.
     */
    private val allowedCardNetworks = JSONArray(listOf("MASTERCARD", "VISA"))

    private val allowedCardAuthMethods = JSONArray(listOf(
          "PAN_ONLY",
          "CRYPTOGRAM_3DS"))

    /**
     * If the readiness JSON or the parsed request is null, the method returns without ever calling
     * back. A null result from the completed task also gives no callback, while an ApiException
     * gives false and is logged.
     */
    fun possiblyShowGooglePayButton(callback: (Boolean) -> Unit) {
        val isReadyToPayJson = isReadyToPayRequest() ?: return

        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return

        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener { completedTask ->
            try {
                val result = completedTask.getResult(ApiException::class.java)
                if (result != null) {
                    callback(result)
                }
            } catch (exception: ApiException) {
                callback(false)
                Log.w("isReadyToPay failed", exception)
            }
        }
    }

    /**
     * This only starts the payment sheet flow; the caller must resolve the returned Task, for
     * example with AutoResolveHelper.
     */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> = paymentsClient.loadPaymentData(request)

    private fun isReadyToPayRequest(): JSONObject? {
        return try {
            // put changes baseRequest in place and returns it, so the shared object keeps this
            // allowedPaymentMethods entry after the call.
            baseRequest
                .put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * The price stays a string as given. totalPriceLabel joins price and currency, so "10.00" and
     * "EUR" give "10.00 EUR".
     */
    private fun getTransactionInfo(price: String, countryCode: String, currencyCode: String): JSONObject {
        val transactionInfo = JSONObject()

        transactionInfo.put("totalPrice", price)
        transactionInfo.put("totalPriceLabel", "$price $currencyCode" )
        transactionInfo.put("totalPriceStatus", "FINAL" )
        transactionInfo.put("currencyCode", currencyCode)
        transactionInfo.put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE")

        return transactionInfo
    }

    private fun getDisplayItems(): JSONObject {
        return JSONObject()
                .put("label", "Commission")
                .put("type", "TAX")
                .put("price", "0.3")
    }

    /**
     * Returns null if any put raises JSONException.
     */
    fun getPaymentDataRequest(price: String, countryCode: String,
                              currencyCode: String, merchantId: String): JSONObject? {
        try {
            // Round-tripping through a string gives a separate object, so the puts below leave
            // baseRequest untouched and replace any allowedPaymentMethods it already holds.
            val paymentDataRequest = JSONObject(baseRequest.toString())
            paymentDataRequest
                .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(merchantId)))
                .put("transactionInfo", getTransactionInfo(price, countryCode, currencyCode))
                .put("merchantInfo", merchantInfo)
                .put("shippingAddressRequired", false)

            return paymentDataRequest
        } catch (e: JSONException) {
            return null
        }
    }

    private fun createPaymentsClient(activity: Activity)
            = Wallet.getPaymentsClient(activity, Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                .build())

    /**
     * Tokenizes through the worldpay gateway with merchantId as gatewayMerchantId; an empty
     * merchantId is put in as is.
     */
    private fun gatewayTokenizationSpecification(merchantId: String)
        = JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            put("parameters", JSONObject(mapOf(
                "gateway" to "worldpay",
                "gatewayMerchantId" to merchantId)))
        }

    /**
     * This card method is used alone for the readiness check; it asks for assurance details and a
     * full-format billing address.
     */
    private fun baseCardPaymentMethod(): JSONObject {
        return JSONObject().apply {

            val parameters = JSONObject().apply {
                put("allowedAuthMethods", allowedCardAuthMethods)
                put("allowedCardNetworks", allowedCardNetworks)
                put("assuranceDetailsRequired", true)
                put("billingAddressRequired", true)

                val params = JSONObject()
                params.put("format", "FULL")

                put("billingAddressParameters", params)
            }

            put("type", "CARD")
            put("parameters", parameters)
        }
    }

    /**
     * Each call builds a fresh base method before adding tokenization, so the object used for the
     * readiness check never carries it.
     */
    private fun cardPaymentMethod(merchantId: String): JSONObject {
        return baseCardPaymentMethod().apply {
            put("tokenizationSpecification", gatewayTokenizationSpecification(merchantId))
        }
    }
}
