/*
 * Holds one symbol's balance, kept as a string rather than a number.
 */
package io.cex.cex.network.web.sockets.models

class UpdateBalance(val symbol: String, val balance: String)
