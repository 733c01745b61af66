/*
 * Google Pay deposit request that carries a payment token along with the currency, amount,
 * provider and instrument. The bundle id is optional.
 */
package io.cex.cex.network.requests

class GooglePayRequest(
    val currency: String,
    val amount: String,
    val provider: String,
    val instrumentId: String,
    val paymentToken: String,
    val bundleId: String? = null
)
