/*
 * Builds a "ticker" socket request carrying a string array and a default iod.
 */
package io.cex.cex.network.web.sockets.models

class TickerRequest(data: Array<String>, iod: String = "1471335103314_2_ticker") : CommonRequest<Array<String>>("ticker", data, iod)
