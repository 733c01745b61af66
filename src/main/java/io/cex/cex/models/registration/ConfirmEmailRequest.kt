/*
 * Request that sends an email confirmation code together with the credentials passed to the auth
 * base class.
 */
package io.cex.cex.models.registration

import io.cex.cex.models.UserCredentials
import io.cex.cex.network.requests.auth.BaseAuthRequestObject

class ConfirmEmailRequest(val code: String,
                          val userCredentials: UserCredentials) : BaseAuthRequestObject(userCredentials)
