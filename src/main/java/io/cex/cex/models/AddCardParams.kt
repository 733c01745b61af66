/*
 * Carries card details to add; holder name and expiry may be null.
 */
package io.cex.cex.models

class AddCardParams(@Deprecated("no requited") val holderName: String?, val cardNumber: String, val cardExpirationDate: String?, val randomFillerPart: String)
