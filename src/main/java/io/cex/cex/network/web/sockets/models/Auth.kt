/*
 * Credential triple sent in a socket auth message: key, timestamp and signature.
 */
package io.cex.cex.network.web.sockets.models

data class Auth(
        val key: String,
        val timestamp: Long,
        val signature: String
)
