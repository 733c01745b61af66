/*
 * Callbacks that step fragments use to ask their host to switch steps.
 */
package io.cex.cex.ui.profile.verification.phone

interface PhoneVerificationNavigator {
    fun startConfirmation()

    fun changeNumber()

    fun submitVerificationCode(phone: String)

    fun endConfirmation()
}
