/*
 * Request body that updates the user's phone, with an optional sid.
 */
package io.cex.cex.models.registration

class UpdateUserInfoRequestObject(
    val sid: String? = null,
    val phone: Phone) : BaseUserInfoRequestObject()
