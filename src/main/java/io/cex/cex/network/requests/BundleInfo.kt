/*
 * Ten string fields describe one bundle: its id, type, kind and status, both symbols, and their
 * requested and actual amounts. Being Serializable allows Java serialization.
 */
package io.cex.cex.network.requests

import java.io.Serializable

data class BundleInfo(
        val bundleId: String,
        val type: String,
        val amountSymbol1: String,
        val symbol2: String,
        val kind: String,
        val symbol1: String,
        val amountSymbol2: String,
        val symbol1AmountActual: String,
        val symbol2AmountActual: String,
        val status: String
) : Serializable
