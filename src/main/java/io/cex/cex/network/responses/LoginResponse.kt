/*
 * Response wrapper whose data payload is a Login with its code type.
 */
package io.cex.cex.network.responses

class LoginResponse : DefaultResponse<Login>()
