/*
 * Request body for restricted profile fields; every field is nullable, and location and both terms
 * flags default to null.
 */
package io.cex.cex.models.registration

class UpdateRestrictedUserInfoRequestObject(
    val firstName: String?,
    val lastName: String?,
    val userLocation: UserLocation? = null,
    val tosAccept: Boolean? = null,
    val tosAcceptMTL: Boolean? = null,
) : BaseUserInfoRequestObject()
