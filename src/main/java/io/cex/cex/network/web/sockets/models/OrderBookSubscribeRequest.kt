/*
 * Wraps OrderBookSubscribe with its default depth and flag, tagged ORDER_BOOK_SUBSCRIBE and IOOBS.
 */
package io.cex.cex.network.web.sockets.models

class OrderBookSubscribeRequest(pair: Array<String>) : CommonRequest<OrderBookSubscribe>(
        ORDER_BOOK_SUBSCRIBE,
        OrderBookSubscribe(pair),
        IOOBS)
