/*
 * Order book reply whose OrderBook fields sit at the top level rather than inside an envelope.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.OrderBook;

public class OrderBookResponse extends OrderBook {
    private static final String TAG = "io.cex.cex.network.responses.OrderBookResponse";
}
