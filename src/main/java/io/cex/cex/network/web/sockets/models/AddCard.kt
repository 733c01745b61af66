/*
 * Socket payload naming a dossierId, serialized under the same JSON key.
 */
package io.cex.cex.network.web.sockets.models

import com.google.gson.annotations.SerializedName

class AddCard(@SerializedName("dossierId") val dossierId: Int)
