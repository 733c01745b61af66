/*
 * Wraps a single extendedParameters string, with data-class value equality.
 */
package io.cex.cex.network.requests

data class CheckExtParameters(val extendedParameters: String)
