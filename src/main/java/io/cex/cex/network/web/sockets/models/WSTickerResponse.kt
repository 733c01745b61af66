/*
 * Concrete TBaseResponse subclass that fixes its type argument to Ticker.
 */
package io.cex.cex.network.web.sockets.models

class WSTickerResponse : TBaseResponse<Ticker>()
