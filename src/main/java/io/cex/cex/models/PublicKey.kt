/*
 * Client public key payload; provider and instrumentId default to "pss" and "card".
 */
package io.cex.cex.models

class PublicKey(
    val publicKey: String,
    val provider: String = "pss",
    val instrumentId: String = "card"
)
