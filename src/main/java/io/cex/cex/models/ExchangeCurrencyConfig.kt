/*
 * Pairs a symbol with its minimum amount, which is kept as a string.
 */
package io.cex.cex.models

class ExchangeCurrencyConfig(
    val symbol: String,
    val minAmount: String
)
