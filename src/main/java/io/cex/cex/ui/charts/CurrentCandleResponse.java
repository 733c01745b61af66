/*
 * Holds one candle as Gson reads it and turns it into a CandleOHLCV through getCandle.
 */
package io.cex.cex.ui.charts;

import com.google.gson.annotations.Expose;

import io.cex.cex.ui.charts.model.CandleOHLCV;

public class CurrentCandleResponse {

    @Expose
    private String type;

    @Expose
    private long time;

    @Expose
    private double open;

    @Expose
    private double high;

    @Expose
    private double low;

    @Expose
    private double close;

    @Expose
    private double value;

    @Expose
    private String pair;

    public CurrentCandleResponse() {

    }

    public CurrentCandleResponse(long time, double open, double high, double low, double close, double value, String pair) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.value = value;
        this.pair = pair;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds a new keyed candle on each call. Unless JSON or setType supplied type, the key
     * contains "null" and getCandleType on the result throws.
     */
    public CandleOHLCV getCandle() {
        return new CandleOHLCV(time, open, high, low, close, value, type, pair);
    }
}
