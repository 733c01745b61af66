package io.cex.cex.models.auth

/**
 * The enroll answer of the mobile endpoint: the user the key was activated for.
 */
data class Enroll(val user: User = User()) {

    data class User(val displayName: String = "")
}
