/*
 * Subscribe message whose rooms list holds only the "ticker" room.
 */
package io.cex.cex.network.web.sockets.models

class TickerSubscribe : Subscribe(rooms = arrayOf("ticker"))
