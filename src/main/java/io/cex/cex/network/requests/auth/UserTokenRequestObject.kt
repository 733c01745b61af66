/*
 * Request body that sends a token, with action e defaulting to "set_token".
 */
package io.cex.cex.network.requests.auth

class UserTokenRequestObject(
        val e: String = "set_token",
        var token: String
)
