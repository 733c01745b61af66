/*
 * Concrete response type whose payload, through DefaultResponse, is ManageCardData.
 */
package io.cex.cex.models

import io.cex.cex.network.responses.DefaultResponse

class ManageCardResponse : DefaultResponse<ManageCardData>()
