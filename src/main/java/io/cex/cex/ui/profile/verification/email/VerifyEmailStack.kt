/*
 * Names the email verification steps; the two VERIFY2FA values tell 2FA why it opened.
 */
package io.cex.cex.ui.profile.verification.email

enum class VerifyEmailStack {
    VERIFY2FA_RESEND, VERIFY2FA_EMAIL, CHANGE_EMAIL, CONFIRM_EMAIL, THANK_YOU
}
