/*
 * Deprecated list of strings, used as the payload type of CancelAllOrderResponse.
 */
package io.cex.cex.network.web.sockets.models

import java.util.ArrayList

@Deprecated(message = "new-api")
class CanceledOrders : ArrayList<String>()
