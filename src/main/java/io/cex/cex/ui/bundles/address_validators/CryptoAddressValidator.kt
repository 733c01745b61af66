/*
 * Accepts a crypto address as valid whenever it is non-empty.
 */
package io.cex.cex.ui.bundles.address_validators

fun validateCryptoAddress(symbol: String, address: String): Boolean {
    return address.isNotEmpty()
}
