/*
 * Response type whose payload is a list of Promotion objects.
 */
package io.cex.cex.models

import io.cex.cex.network.responses.DefaultResponse

class PromotionsResponse : DefaultResponse<List<Promotion>>()
