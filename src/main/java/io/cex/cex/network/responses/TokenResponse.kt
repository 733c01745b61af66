/*
 * Response wrapper whose data is declared as Any, so no payload model is fixed.
 */
package io.cex.cex.network.responses

class TokenResponse : DefaultResponse<Any>()
