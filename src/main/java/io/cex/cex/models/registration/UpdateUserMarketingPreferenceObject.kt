/*
 * Request body for the marketing preference; Gson writes the field under the key marketingAccept.
 */
package io.cex.cex.models.registration

import com.google.gson.annotations.SerializedName

class UpdateUserMarketingPreferenceObject(
    @SerializedName("marketingAccept") val marketing: Marketing) : BaseUserInfoRequestObject()
