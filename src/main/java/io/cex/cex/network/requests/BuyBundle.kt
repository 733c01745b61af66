/*
 * Bundle payload holding both amounts and the pair list, with type defaulting to "buy".
 */
package io.cex.cex.network.requests

open class BuyBundle(val amountSymbol1: String,
                     val amountSymbol2: String,
                     val pair: List<String>,
                     val type: String = "buy"): Bundle
