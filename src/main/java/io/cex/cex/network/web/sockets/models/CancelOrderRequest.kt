/*
 * Request with event "cancel-order" that wraps the id in CancelOrder and sends a fixed oid.
 */
package io.cex.cex.network.web.sockets.models

class CancelOrderRequest(id: String)
    : CommonRequest<CancelOrder>(
        "cancel-order",
        CancelOrder(id),
        "1471335103314_2_cancel-order")
