/*
 * Immutable holder for one withdrawal's amounts and currency, kept as strings, with an integer
 * commission calculation type.
 */
package io.cex.cex.models

data class WithdrawalAmounts(
        val instrumentId: String,
        val clientRequestedAmount: String,
        val amount: String,
        val currency: String,
        val commissionAMount: String,
        val pssCommissionAmount: String,
        val providerCommissionAmount: String,
        val commissionCalculationType: Int
)
