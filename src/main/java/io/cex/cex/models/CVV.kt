/*
 * Data class pairing a card CVV with a random filler string.
 */
package io.cex.cex.models

data class CVV(val cvv: String, val randomFillerPart: String)
