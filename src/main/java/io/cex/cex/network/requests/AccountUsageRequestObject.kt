/*
 * Carries direction, currency and instrumentId; it is open so that CommissionRequestObject can
 * reuse it.
 */
package io.cex.cex.network.requests

open class AccountUsageRequestObject(
        val direction: String,
        val currency: String,
        val instrumentId: String)
