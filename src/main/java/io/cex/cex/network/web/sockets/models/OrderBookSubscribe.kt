/*
 * Order book subscription payload; depth defaults to 30 and subscribe defaults to true.
 */
package io.cex.cex.network.web.sockets.models

class OrderBookSubscribe(val pair: Array<String>, val depth: Int = 30,
                         val subscribe: Boolean = true)
