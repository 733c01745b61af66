/*
 * Builds signed socket credentials by creating UserCredentials from the profile and signing the
 * timestamp followed by the key with HMAC-SHA256. The secret, as UTF-8 bytes, is the MAC key. The
 * digest is stored as lowercase hex in credentials.signature, and the same object is returned.
 */
package io.cex.cex.network.signature

import io.cex.cex.models.UserCredentials
import io.cex.cex.ui.profile.Profile
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class WsSignatureGenerator : ISignatureGenerator {
    override fun signature(profile: Profile): UserCredentials {
        val credentials = UserCredentials(profile)

        // The timestamp passes through toLong first, so timestamp 1500 with key "k1" gives the
        // message "1500k1".
        val message = (credentials.timestamp.toLong().toString() + credentials.key)
        var instance: Mac? = null
        try {
            instance = Mac.getInstance("HmacSHA256")
            instance!!.init(SecretKeySpec(credentials.secret!!.toByteArray(charset("UTF-8")), "HmacSHA256"))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: java.security.InvalidKeyException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val digest = instance!!.doFinal(message.toByteArray())
        // "%064X" on a positive BigInteger keeps leading zeros, so the signature is always 64 hex
        // characters.
        credentials.signature = String.format("%064X", BigInteger(1, digest)).toLowerCase()

        return credentials
    }
}
