/*
 * Response type whose DefaultResponse payload is a single Boolean value.
 */
package io.cex.cex.network.responses

class UpdateUserMarketingResponse
    : DefaultResponse<Boolean>()
