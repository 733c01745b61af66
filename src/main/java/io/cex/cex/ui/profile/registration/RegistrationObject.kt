package io.cex.cex.ui.profile.registration

import io.cex.cex.models.registration.TermsPrivacyStatus
import io.cex.cex.models.registration.UserLocation

/**
 * Request data filled by the fragment. Terms and privacy default to UK unless the country is US.
 */
class RegistrationObject(
    var email: String = "",
    var password: String? = null,
    var marketing: Boolean = false,
    var referral: String? = null,
    var userLocation: UserLocation = UserLocation(),
    var termsStatus: TermsPrivacyStatus = TermsPrivacyStatus.UK,
    var privacyStatus: TermsPrivacyStatus = TermsPrivacyStatus.UK
)
