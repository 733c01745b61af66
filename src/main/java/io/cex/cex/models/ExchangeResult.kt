/*
 * Holds both symbols, both amounts as strings, and a list of Order values.
 */
package io.cex.cex.models

class ExchangeResult(
    val symbolFrom: String,
    val symbolTo: String,
    val amountFrom: String,
    val amountTo: String,
    val orders: ArrayList<Order>
)
