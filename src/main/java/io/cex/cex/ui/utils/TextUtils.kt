/*
 * Validates an email and password pair by calling the callbacks you pass in, and gives Java
 * callers a plain function for the same check. It also formats a list of strings into one line.
 */
package io.cex.cex.ui.utils

import android.util.Patterns

inline fun Pair<String, String>.validateEmailPassword(
        crossinline valid: () -> Unit,
        crossinline invalidEmail: () -> Unit,
        crossinline invalidPassword: () -> Unit = {}
): Boolean {
    val (email, password) = this
    val emailIsValid = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    // A password needs at least six characters, so "abcde" fails and "abcdef" passes.
    val passwordIsValid = password.length > 5
    // Both checks run independently. When both fail, invalidEmail fires first and then
    // invalidPassword. valid fires only when both pass.
    if (!emailIsValid) {
        invalidEmail()
    }
    if (!passwordIsValid) {
        invalidPassword()
    }
    return (emailIsValid && passwordIsValid).also {
        if (it) {
            valid()
        }
    }
}

/**
 * This overload gets its own JVM name so that its signature does not clash with the extension
 * above.
 */
@JvmName("validateEmailPasswordOf")
fun validateEmailPassword(pair: Pair<String, String>, valid: () -> Unit, invalidEmail: () -> Unit, invalidPassword: () -> Unit = {}) =
        pair.validateEmailPassword(valid, invalidEmail, invalidPassword)

/**
 * Only the first colon in each item changes, and items are joined with ", ". For example,
 * ["a:b:c", "d"] becomes "a/b:c, d".
 */
fun List<String>.toFormattedString() = joinToString { it.replaceFirst(':', '/') }
