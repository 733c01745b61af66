/*
 * Being a data class, Payment's equality compares txId, direction and status together.
 */
package io.cex.cex.network.web.sockets.models

data class Payment(val txId: String, val direction: String, val status: String)
