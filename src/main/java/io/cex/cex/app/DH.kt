package io.cex.cex.app

import android.util.Base64
import io.cex.cex.app.utils.Encryptor
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement
import javax.inject.Inject

/**
 * Diffie-Hellman key agreement with the server: our X.509 public key goes out, the server's comes
 * back, and the shared secret keys the payload encryption.
 */
class DH @Inject constructor(private val encryptor: Encryptor, private val generator: SecureRandom) {

    private val keyPair: KeyPair by lazy {
        KeyPairGenerator.getInstance("DH").apply { initialize(2048, generator) }.generateKeyPair()
    }

    val publicKey: ByteArray
        get() = keyPair.public.encoded

    val keyAgree: KeyAgreement = KeyAgreement.getInstance("DH")

    /**
     * Takes the server's Base64 X.509 public key; keyAgree.generateSecret() then gives the shared
     * secret.
     */
    fun prepareToEncryption(serverPublicKey: String) {
        val spec = X509EncodedKeySpec(Base64.decode(serverPublicKey, Base64.DEFAULT))
        val serverKey = KeyFactory.getInstance("DH").generatePublic(spec)
        keyAgree.init(keyPair.private, generator)
        keyAgree.doPhase(serverKey, true)
    }

    /**
     * The key may be of any length; its SHA-256 is the AES-256 key.
     */
    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray =
        encryptor.encrypt(data, MessageDigest.getInstance("SHA-256").digest(key), iv)

    /**
     * Random ASCII digits '0' to '8', as many as asked for.
     */
    fun byteGenerator(length: Int): ByteArray =
        ByteArray(length) { ('0' + generator.nextInt(9)).toByte() }

    fun generateRandomID(): String = String(byteGenerator(16))
}
