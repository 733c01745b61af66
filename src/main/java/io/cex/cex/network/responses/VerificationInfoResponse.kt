/*
 * Response type whose DefaultResponse payload is a VerificationInfoDTO.
 */
package io.cex.cex.network.responses

import io.cex.cex.models.VerificationInfoDTO

class VerificationInfoResponse
    : DefaultResponse<VerificationInfoDTO>()
