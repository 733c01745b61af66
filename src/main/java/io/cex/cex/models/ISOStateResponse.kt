package io.cex.cex.models

import io.cex.cex.network.responses.DefaultResponse

import java.util.LinkedHashMap

/**
 * @deprecated new api
 */
@Deprecated("new api")
class ISOStateResponse: DefaultResponse<LinkedHashMap<String, String>>()
