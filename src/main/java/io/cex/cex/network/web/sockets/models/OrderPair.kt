/*
 * Pair of two symbols kept as separate strings, used by OrderChange.
 */
package io.cex.cex.network.web.sockets.models

class OrderPair(val symbol1: String, val symbol2: String)
