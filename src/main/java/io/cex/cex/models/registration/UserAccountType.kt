/*
 * Plain value holding account type and country; state is nullable.
 */
package io.cex.cex.models.registration

data class UserAccountType(
    val accountType: String,
    val country: String,
    val state: String?,
)
