/*
 * Lets the verification screens move between steps without knowing their host.
 */
package io.cex.cex.ui.profile.verification.email

interface VerifyEmailNavigator {
    fun verify2FA(verifyEmailStack: VerifyEmailStack)
    fun confirmEmail()
    fun thankYou()
    fun changeEmail()
    fun isBundleFlow(): Boolean
}
