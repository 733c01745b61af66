/*
 * Request with event "cancel-orders" that wraps the nullable pair array and sends a fixed oid.
 */
package io.cex.cex.network.web.sockets.models

class CancelOrderAllRequest(pair: Array<String>?)
    : CommonRequest<CancelOrderPair>(
        "cancel-orders",
        CancelOrderPair(pair),
        "1471335103314_2_cancel-order")
