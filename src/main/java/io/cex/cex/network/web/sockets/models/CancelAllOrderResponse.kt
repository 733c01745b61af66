/*
 * Socket response whose TBaseResponse payload is a CanceledOrders list.
 */
package io.cex.cex.network.web.sockets.models

class CancelAllOrderResponse : TBaseResponse<CanceledOrders>()
