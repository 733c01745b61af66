/*
 * Update request: type defaults to "update", and params carry UpdateExtendedParameters.
 */
package io.cex.cex.models

import io.cex.cex.network.requests.UpdateExtendedParameters

class UpdateRequestObject(
    val type: String = "update",
    val params: UpdateExtendedParameters
)
