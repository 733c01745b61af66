/*
 * Request body that sends the user's terms and privacy statuses together.
 */
package io.cex.cex.models.registration

class UpdateUserTosConsentObject(
    var termsStatus: TermsPrivacyStatus,
    var privacyStatus: TermsPrivacyStatus) : BaseUserInfoRequestObject()
