/*
 * Deprecated payload holding the nullable pair array, serialized under "pair".
 */
package io.cex.cex.network.web.sockets.models

import com.google.gson.annotations.SerializedName

@Deprecated(message = "new-api")
class CancelOrderPair(@SerializedName("pair") val pair: Array<String>?)
