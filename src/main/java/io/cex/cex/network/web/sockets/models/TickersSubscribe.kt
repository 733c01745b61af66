/*
 * Subscribe message whose rooms list holds only the "tickers" room.
 */
package io.cex.cex.network.web.sockets.models

@Deprecated("tick subscription is deprecated. ticker contains all fields")
class TickersSubscribe : Subscribe(rooms = arrayOf("tickers"))
