/*
 * Deprecated socket response whose TBaseResponse payload is a CancelOrder.
 */
package io.cex.cex.network.web.sockets.models

@Deprecated(message = "new-api")
class CancelOrderResponse : TBaseResponse<CancelOrder>()
