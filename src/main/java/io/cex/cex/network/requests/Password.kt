/*
 * Password confirmation payload. The constructor takes plain text but keeps only its MD5 hash in
 * value. The 2FA code is serialized as "code", and type defaults to "wpc".
 */
package io.cex.cex.network.requests

import com.google.gson.annotations.SerializedName
import com.mcxiaoke.koi.HASH

class Password(
    value: String,
    @SerializedName("code") val _2fa: String,
    val type: String = "wpc",
) {
    var value = HASH.md5(value)
}
