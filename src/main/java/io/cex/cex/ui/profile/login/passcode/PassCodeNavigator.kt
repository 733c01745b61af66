/*
 * Switches a host between three passcode modes and reports its bundle-flow state.
 */
package io.cex.cex.ui.profile.login.passcode

interface PassCodeNavigator {
    fun isBundleFlow(): Boolean
    fun checkPassCode()
    fun changePassCode()
    fun firstLoginPassCode()
}
