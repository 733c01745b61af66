/*
 * Wraps OrderBookUnsubscribe for the given pairs, tagged ORDER_BOOK_UNSUBSCRIBE and IOOBU.
 */
package io.cex.cex.network.web.sockets.models

class OrderBookUnsubscribeRequest(pair: Array<String>) : CommonRequest<OrderBookUnsubscribe>(
        ORDER_BOOK_UNSUBSCRIBE,
        OrderBookUnsubscribe(pair),
        IOOBU)
