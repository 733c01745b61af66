/*
 * Mutable address record whose six string fields all default to empty.
 */
package io.cex.cex.models

data class Address(var name: String = "", var address: String = "", var memo: String = "", var blockchain: String = "", var instrument: String = "", var provider: String = "")
