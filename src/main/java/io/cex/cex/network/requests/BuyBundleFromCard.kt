/*
 * Extends BuyBundle with a nullable dossierId, instrumentId and provider, and an action defaulting
 * to "register". Type stays "buy" because the superclass call does not pass it.
 */
package io.cex.cex.network.requests

open class BuyBundleFromCard(amountSymbol1: String,
                             amountSymbol2: String,
                             pair: List<String>,
                             val dossierId: String?,
                             val instrumentId: String?,
                             val provider: String?,
                             val action: String = "register"): BuyBundle(amountSymbol1, amountSymbol2, pair)
