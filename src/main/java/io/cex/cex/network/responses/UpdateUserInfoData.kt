/*
 * Gson model for user info update data, where the JSON field code_type maps to type.
 */
package io.cex.cex.network.responses

import com.google.gson.annotations.SerializedName

data class UpdateUserInfoData(
        val phone: String,
        @SerializedName(
                "code_type"
        ) val type: String
)
