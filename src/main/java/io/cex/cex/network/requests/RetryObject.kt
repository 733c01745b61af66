/*
 * 2FA code request whose type is serialized as code_type. The event e defaults to "send_2fa_code",
 * and sid is optional.
 */
package io.cex.cex.network.requests

import com.google.gson.annotations.SerializedName

class RetryObject(
    val sid: String? = null,
    @SerializedName("code_type") val type: String,
    val e: String = "send_2fa_code"
)
