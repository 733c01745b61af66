/*
 * Builds the JSON request for candle data: the event name "init-ohlcv", the candle type's request
 * symbol, the candle type name as oid, and one room naming the pair.
 */
package io.cex.cex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.cex.cex.ui.charts.model.CandleType;

import java.util.ArrayList;

public class RequestCandleUpdates {

    public static final String TITLE = "init-ohlcv";

    public RequestCandleUpdates(CandleType candleType, String first, String second) {
        this.candleType = candleType.getRequestSymbol();
        this.oid = candleType.name();
        this.pairs = new ArrayList<String>() {{
            // For first "BTC" and second "USD" the room is "pair-BTC-USD".
            add("pair-" + first + "-" + second);
        }};
    }

    @Expose
    @SerializedName("e")
    private String title = TITLE;

    @Expose
    @SerializedName("i")
    private String candleType;

    @Expose
    @SerializedName("oid")
    private String oid;

    @Expose
    @SerializedName("rooms")
    private ArrayList<String> pairs;
}
