/*
 * Envelope whose data is a list of websocket-model tickers.
 */
package io.cex.cex.network.responses;

import io.cex.cex.network.web.sockets.models.Ticker;

import java.util.ArrayList;

public class TickersResponse extends DefaultResponse<ArrayList<Ticker>> {
}
