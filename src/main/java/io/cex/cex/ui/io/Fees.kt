package io.cex.cex.ui.io

/**
 * Plain holder of three fee values that are already formatted as two-decimal strings.
 */
data class Fees(
    val serviceFee: String,
    val providerFee: String,
    val totalAmount: String
)
