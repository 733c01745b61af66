package io.cex.cex.models

/**
 * One currency's entry in a REST balance answer.
 */
data class Balance(val available: String = "0")
