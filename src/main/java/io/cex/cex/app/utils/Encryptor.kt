package io.cex.cex.app.utils

/**
 * Symmetric encryption of request payloads with a caller-supplied key and IV.
 */
interface Encryptor {
    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray
}
