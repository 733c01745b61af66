/*
 * Serializable ticker snapshot whose numeric values are all held as strings.
 */
package io.cex.cex.network.web.sockets.models

import io.cex.cex.app.utils.OpenForTesting

import java.io.Serializable

@OpenForTesting
data class Ticker(var low: String, var high: String, var last: String,
                  var volume: String, var pair: String, var bid: String,
                  var ask: String, var volume30d: String, var priceChange: String,
                  var priceChangePercentage: String, var serialNumber: Int?) : Serializable {
    /**
     * The timestamp sits outside the constructor, so the data class's equals, hashCode, copy and
     * toString ignore it.
     */
    var timestamp: String? = null
}
