/*
 * Holds a user's profile and account flags as Gson-mapped mutable fields. Three derived checks
 * compute the account's setup state from those fields each time they are read.
 */
package io.cex.cex.models.registration

import com.google.gson.annotations.SerializedName
import io.cex.cex.app.utils.OpenForTesting

@OpenForTesting
class UserInfo(
    var firstName: String? = null,
    var lastName: String? = null,
    var dateOfBirth: String? = null,
    var userLocation: UserLocation = UserLocation(),
    @SerializedName("display_phone")
    var phone: String = "",
    val email: String = "",
    var isVerified: Boolean = false,
    var isIntroBasicSubmitted: Boolean = false,
    val isConfirmedEmail: Boolean = false,
    var isConfirmedPhone: Boolean = false,
    val isRestrictedUser: Boolean = false,
    var isOrderNotificationEnabled: Boolean = false,
    val userAccountType: UserAccountType? = UserAccountType("", "", ""),
    val office: String? = null,
    var termsStatus: TermsPrivacyStatus = TermsPrivacyStatus.ACCEPTED,
    var privacyStatus: TermsPrivacyStatus = TermsPrivacyStatus.ACCEPTED,
    @SerializedName("favPairs") var favoritePairs: List<String> = emptyList(),
    @SerializedName("pcNotifications") var pcNotifications: PcNotifications = PcNotifications(
        ArrayList<AlertPrice>(),
        ArrayList<Alert24>()
    ),
    @SerializedName("marketingAccept") var marketing: Marketing = Marketing.EMPTY,
    var isReferralProgramActive: Boolean = false
) {

    /**
     * With the defaults, terms and privacy are both ACCEPTED, so a fresh instance is false only
     * because isConfirmedEmail defaults to false.
     */
    val isAllSet: Boolean
        get() = termsStatus == TermsPrivacyStatus.ACCEPTED && privacyStatus == TermsPrivacyStatus.ACCEPTED && isConfirmedEmail

    /**
     * Stays true until isIntroBasicSubmitted is set to true.
     */
    val isPersonalDataRequired: Boolean
        get() = !isIntroBasicSubmitted

    /**
     * True when country is null or empty; state is not checked.
     */
    val isUnknownLocation: Boolean
        get() = userLocation.country.isNullOrEmpty()
}
