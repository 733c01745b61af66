/*
 * Navigation callbacks the registration screens call to move between steps; both two-factor steps
 * are marked deprecated.
 */
package io.cex.cex.ui.profile.registration

interface RegistrationNavigator {
    fun register()
    fun changeEmail()
    fun confirmEmail()
    @Deprecated("new flow")
    fun create2FA()
    @Deprecated("new flow")
    fun verify2FA(registerStack: RegisterStack)
    fun isBundleFlow(): Boolean
}
