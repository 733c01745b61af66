/*
 * Card deposit request. Currency, amount (as a string) and dossier id are required. Provider
 * defaults to "ecp", instrument to "card" and the acceptance flag to true, and the card ids and
 * bundle id may be null.
 */
package io.cex.cex.network.requests

class Deposit(
    val currency: String,
    val amount: String,
    val dossierId: String,
    val chash: String? = null,
    val rcid: String? = null,
    val cid: String? = null,
    val provider: String = "ecp",
    val instrumentId: String = "card",
    val isUserAcceptedTrpc: Boolean = true,
    val bundleId: String? = null
)
