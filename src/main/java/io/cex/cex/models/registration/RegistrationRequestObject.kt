/*
 * Carries the account-creation payload: credentials, captcha, terms and privacy statuses, optional
 * location and referral, plus a tracking string. Device fields come from DeviceInfoObject, and
 * Gson writes UTMs under the key source.
 */
package io.cex.cex.models.registration

import com.google.gson.annotations.SerializedName
import io.cex.cex.network.requests.DeviceInfoObject

class RegistrationRequestObject(
    val email: String,
    val password: String,
    val captcha: String,
    @Deprecated("") val tosAccept: Boolean = true,
    @Deprecated("") val privacyAccept: Boolean = true,
    var termsStatus: TermsPrivacyStatus,
    var privacyStatus: TermsPrivacyStatus,
    val marketingAccept: Boolean = false,
    val userLocation: UserLocation? = null,
    @SerializedName("source") val UTMs: String,
    val referral: String? = null,
    val e: String = "create_account"
) : DeviceInfoObject()
