/*
 * Holds a public key string paired with its id.
 */
package io.cex.cex.models

class ServerPublicKey(
    val publicKey: String,
    val id: String
)
