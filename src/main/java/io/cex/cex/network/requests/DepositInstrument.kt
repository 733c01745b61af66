/*
 * Pairs a deposit instrument id with its provider.
 */
package io.cex.cex.network.requests

class DepositInstrument(
    val instrumentId: String,
    val provider: String
)
