package io.cex.cex.network.web.sockets.models

/**
 * The order id of a cancel-order request.
 */
class CancelOrder(val id: String)
