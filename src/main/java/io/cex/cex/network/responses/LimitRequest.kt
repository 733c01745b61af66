/*
 * Pairs a currency with a direction, and the data class compares by value.
 */
package io.cex.cex.network.responses

data class LimitRequest(val currency: String, val direction: String)
