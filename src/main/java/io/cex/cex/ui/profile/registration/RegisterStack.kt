/*
 * Names the registration steps RegistrationActivity tracks to route the back button.
 */
package io.cex.cex.ui.profile.registration

enum class RegisterStack {
    REGISTER,
    CREATE2FA,
    VERIFY2FA,
    VERIFY2FA_RESEND,
    VERIFY2FA_EMAIL,
    CHANGE_EMAIL,
    CONFIRM_EMAIL
}
