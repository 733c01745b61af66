/*
 * Envelope whose data is a list of market last prices.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.MarketLastPrice;

import java.util.List;

public class MarketLastPriceResponse extends DefaultResponse<List<MarketLastPrice>> {
    /**
     * Holds this class's fully qualified name.
     */
    private static final String TAG = "io.cex.cex.network.responses.MarketLastPriceResponse";
}
