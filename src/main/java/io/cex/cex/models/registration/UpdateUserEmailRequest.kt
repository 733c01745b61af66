/*
 * Email-change request; userCredentials is also handed to BaseAuthRequestObject's constructor, and
 * code may be null.
 */
package io.cex.cex.models.registration

import io.cex.cex.models.UserCredentials
import io.cex.cex.network.requests.auth.BaseAuthRequestObject

class UpdateUserEmailRequest(
    val email: String,
    val code: String?,
    val userCredentials: UserCredentials,
    val e: String = "update_user_info"
) : BaseAuthRequestObject(userCredentials)
