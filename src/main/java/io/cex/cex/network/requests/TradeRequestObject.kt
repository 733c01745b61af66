package io.cex.cex.network.requests

/**
 * place_order body: type is "buy" or "sell", orderType "limit" or "market"; a market order has no
 * price.
 */
class TradeRequestObject(val type: String) {
    var kind: String? = null
    var orderType: String? = null
    var amount: String? = null
    var price: String? = null
}
