/*
 * Mutable holder for a crypto address with an optional memo, destination and destination tag.
 * Every field defaults to null.
 */
package io.cex.cex.network.requests

class CryptoAddress(
    var address: String? = null,
    var memo: String? = null,
    var destination: String? = null,
    var destinationTag: String? = null
)
