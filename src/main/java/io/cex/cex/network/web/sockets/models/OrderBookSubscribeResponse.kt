/*
 * Response envelope typed so that its data field holds an OrderBookList.
 */
package io.cex.cex.network.web.sockets.models

class OrderBookSubscribeResponse : TBaseResponse<OrderBookList>()
