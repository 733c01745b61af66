/*
 * Lists the three passcode actions: checking, changing, and first-login setup.
 */
package io.cex.cex.ui.profile.login.passcode

enum class PassCodeAction {
    CHECK_PASS_CODE, CHANGE_PASS_CODE, FIRST_LOGIN
}
