/*
 * Gson model for an address and memo; each of the two annotated fields also reads an alternate
 * JSON key when parsed.
 */
package io.cex.cex.models.db

import com.google.gson.annotations.SerializedName

class Address(
        @SerializedName(alternate = ["destination"], value = "address")
        val address: String?,
        val addressNew: String?,
        @SerializedName(alternate = ["destinationTag"], value = "memo")
        val memo: String?)
