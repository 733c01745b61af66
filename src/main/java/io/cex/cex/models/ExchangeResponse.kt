/*
 * Typed DefaultResponse whose payload is a single ExchangeResult.
 */
package io.cex.cex.models

import io.cex.cex.network.responses.DefaultResponse

class ExchangeResponse : DefaultResponse<ExchangeResult>()
