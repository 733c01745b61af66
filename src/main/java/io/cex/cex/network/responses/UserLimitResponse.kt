/*
 * Response type whose DefaultResponse payload is Limits, resolved from this same package.
 */
package io.cex.cex.network.responses

class UserLimitResponse
    : DefaultResponse<Limits>()
