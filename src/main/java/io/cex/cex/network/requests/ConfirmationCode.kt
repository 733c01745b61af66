/*
 * A Code subclass that adds phoneType, serialized as "phone_type" and defaulting to "contact".
 */
package io.cex.cex.network.requests

import com.google.gson.annotations.SerializedName

class ConfirmationCode(
        @SerializedName("phone_type") val phoneType: String = "contact",
        code: String)
    : Code(code)
