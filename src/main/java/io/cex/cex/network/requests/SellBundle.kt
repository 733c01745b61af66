/*
 * Open sell bundle holding amounts for both symbols of a pair. Type defaults to "sell" and
 * destination to "balance".
 */
package io.cex.cex.network.requests

open class SellBundle(
    val amountSymbol1: String,
    val amountSymbol2: String,
    val pair: List<String>,
    val type: String = "sell",
    val destination: String = "balance"
) : Bundle
