/*
 * Mutable holder for the sign-up data the registration fragment fills in and sends; terms and
 * privacy default to UK, and @JvmField exposes plain fields to Java callers.
 */
package io.cex.cex.ui.profile.registration

import io.cex.cex.models.registration.TermsPrivacyStatus
import io.cex.cex.models.registration.UserLocation

class RegistrationObject(
    @JvmField var email: String = "",
    @JvmField var password: String? = null,
    @JvmField var marketing: Boolean = false,
    @JvmField var referral: String? = null,
    @JvmField var userLocation: UserLocation = UserLocation(),
    @JvmField var termsStatus: TermsPrivacyStatus = TermsPrivacyStatus.UK,
    @JvmField var privacyStatus: TermsPrivacyStatus = TermsPrivacyStatus.UK
)
