/*
 * Result of a card operation, mapped by Gson; url accepts either of two JSON keys, and nextStep is
 * worked out from type instead of being read straight from a field.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName
import io.cex.cex.network.responses.Parameters

data class ManageCardData(
    val dossierId: String?,
    val csCurrency: String?,
    val status: String?,
    val type: String?,
    val method: String?,
    @SerializedName(value = "url", alternate = ["redirectHref"])
    val url: String?,
    val hiddenForm: Boolean?,
    val parameters: Parameters?,
    val processingInstrumentId: String,
    val lastFourDigits: String,
    val expDate: String,
    val cardExpirationDate: String
) {
    // An iframe response always requires 3DS verification as the next step
    var nextStep: String? = null
        get() = if ("iframe" == type) "3dsVerification" else field
        /**
         * Declared in the body, nextStep is left out of the data class's equals, hashCode,
         * toString and copy; only this class can assign it.
         */
        private set
}
