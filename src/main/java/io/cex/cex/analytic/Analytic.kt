/*
 * Shared analytics string keys and auth flags, plus helpers that flatten a Bundle into a map and
 * derive a hashed id.
 */
package io.cex.cex.analytic

import android.os.Bundle

import com.mcxiaoke.koi.HASH

import org.bouncycastle.util.encoders.Base64

const val TOUCH_ID = "touch_id"
const val PASSCODE = "enter_passcode"
const val API = "api_key"
const val EMAIL = "email"

const val NO_AUTH = 0L
const val AUTH = 1L

const val SCAN_QR = "scan_qr_code"

inline fun Bundle.toMap(): Map<String, Any?> {
    return keySet().map { it to get(it) }.toMap()
}

// SHA-256 of the value plus newline, hex-encoded, Base64-encoded and cut to 32 characters
inline fun String.hashedId() : String {
    val encoded = String(HASH.encodeHex(HASH.sha256Bytes((this + "\n").toByteArray(charset = Charsets.UTF_8))))
    // The 64-character hex digest Base64-encodes to 88 characters, so cutting at 32 never
    // overruns.
    return Base64.toBase64String(encoded.toByteArray()).substring(0,32)
}
