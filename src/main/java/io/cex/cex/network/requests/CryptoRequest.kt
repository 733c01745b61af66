/*
 * Request body that carries a timestamp hash and a random id, plus a timestamp id that may be
 * null.
 */
package io.cex.cex.network.requests

class CryptoRequest(
    val timestampHash: String,
    val randomId: String,
    val timestampId: String?
)
