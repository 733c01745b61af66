/*
 * Amounts usage, of and rest with transaction counts; Serializable because LimitReport serializes
 * its Limit fields.
 */
package io.cex.cex.models

import java.io.Serializable

class Limit(
        val usage: Double,
        val of: Double,
        val rest: Double,
        val txCount: Int,
        val maxTxCount: Int
) : Serializable
