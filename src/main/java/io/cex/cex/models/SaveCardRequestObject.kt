/*
 * Card-save request: type defaults to "new", and params carry a CryptoRequest.
 */
package io.cex.cex.models

import io.cex.cex.network.requests.CryptoRequest

class SaveCardRequestObject(
    val type: String = "new",
    var extendedParameters: Map<String, HashMap<String, String>>? = null,
    val params: CryptoRequest
)
