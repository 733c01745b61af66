/*
 * Login result whose 2FA check treats a missing code type, or none, as not required.
 */
package io.cex.cex.network.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Login(val sid: String, val phone: String, @SerializedName("code_type") val type: CodeType?) : Serializable {

    fun is2FANotRequired(): Boolean = type == null || type == CodeType.none
}
