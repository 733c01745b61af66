/*
 * Pairs the extended-parameter map with a string field that defaults to "ru".
 */
package io.cex.cex.network.requests

class UpdateExtendedParametersRequest(
    val params: UpdateExtendedParameters,
    val extendedParameters: String = "ru"
)
