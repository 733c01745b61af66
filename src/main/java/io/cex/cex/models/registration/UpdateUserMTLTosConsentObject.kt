/*
 * Request body that sends the terms and privacy statuses, the same pair as
 * UpdateUserTosConsentObject.
 */
package io.cex.cex.models.registration

class UpdateUserMTLTosConsentObject(
    var termsStatus: TermsPrivacyStatus,
    var privacyStatus: TermsPrivacyStatus) : BaseUserInfoRequestObject()
