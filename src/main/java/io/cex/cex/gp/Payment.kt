/*
 * Amount, currency and optional bundle id of a pending payment.
 */
package io.cex.cex.gp

data class Payment(
        val amount: String,
        val curr: String,
        val bundleId: String?)
