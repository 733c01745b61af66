/*
 * Holds one finance operation record, with amounts, balance and identifiers all kept as strings.
 */
package io.cex.cex.models

/**
 * Only balance, txid and status may be null; being a data class, it compares and copies by every
 * field.
 */
data class FinanceOperation(
        var id: String,
        var type: String,
        var time: String,
        var user: String,
        var c: String,
        var d: String,
        var a: String,
        var amount: String,
        var balance: String?,
        var symbol: String,
        var order: String,
        var buy: String,
        var sell: String,
        var pair: String,
        var pos: String,
        var txid: String?,
        var status: Status?,
        var comment: String,
        var instrumentid: String,
        var depositCounter: String,
        var paymentsystemid: String
        )
