/*
 * Request body with action e set to "delete_key" and kind defaulting to "mobile".
 */
package io.cex.cex.network.requests.auth

class DeleteTokenRequestObject(
        val e: String = "delete_key",
        var kind: String = "mobile"
)
