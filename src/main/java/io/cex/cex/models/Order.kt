/*
 * A data class, so equality and hashing compare all four strings.
 */
package io.cex.cex.models

data class Order(
    val symbol1: String,
    val symbol2: String,
    val type: String,
    val feeAmount: String
)
