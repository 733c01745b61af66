/*
 * Plain holder for a withdrawal's amount, currency and commission, all kept as strings.
 */
package io.cex.cex.network.responses

class WithdrawalResponse(
        val amount: String,
        val currency: String,
        val commissionAmount: String
)
