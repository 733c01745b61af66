/*
 * Socket authentication request whose event name e defaults to "auth" and carries an Auth.
 */
package io.cex.cex.network.web.sockets.models

class AuthenticationRequest(
        val e: String = "auth",
        val auth: Auth
)
