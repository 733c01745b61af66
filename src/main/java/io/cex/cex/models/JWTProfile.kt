/*
 * Holds the key, nonce text and signature that createJWTProfile copies from UserCredentials.
 */
package io.cex.cex.models

class JWTProfile(
    val key: String,
    val tnonce: String,
    val signature: String
)
