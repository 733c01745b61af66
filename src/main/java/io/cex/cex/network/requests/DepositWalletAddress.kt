/*
 * Asks for a deposit wallet address for one currency across a list of instruments.
 */
package io.cex.cex.network.requests

class DepositWalletAddress(val currency: String, val instrumentData: List<DepositInstrument>)
