/*
 * Retry result with a phone and a code type read from code_type.
 */
package io.cex.cex.network.responses

import com.google.gson.annotations.SerializedName

class Retry(val phone: String, @SerializedName("code_type") val type: CodeType)
