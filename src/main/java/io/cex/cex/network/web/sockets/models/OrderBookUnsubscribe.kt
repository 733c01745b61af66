/*
 * Unsubscribe payload carrying only the pairs, with no depth or subscribe flag.
 */
package io.cex.cex.network.web.sockets.models

class OrderBookUnsubscribe(val pair: Array<String>)
