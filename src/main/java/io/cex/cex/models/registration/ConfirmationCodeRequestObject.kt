/*
 * Request body for the "send_2fa_code" action.
 */
package io.cex.cex.models.registration

import com.google.gson.annotations.SerializedName

/**
 * The defaults are "sms" as code_type and "contact" as phone_type; Gson writes both fields under
 * snake_case names.
 */
data class ConfirmationCodeRequestObject(@SerializedName("code_type")
                                         val codeType: String = "sms",
                                         @SerializedName("phone_type")
                                         val phoneType: String = "contact",
                                         val e: String = "send_2fa_code")
