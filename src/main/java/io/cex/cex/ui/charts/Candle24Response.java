/*
 * Holds one candle as Gson reads it from JSON, using only @Expose fields, and turns it into a
 * CandleOHLCV through getCandle; setType lets the caller label the candle after parsing.
 */
package io.cex.cex.ui.charts;

import com.google.gson.annotations.Expose;

import io.cex.cex.ui.charts.model.CandleOHLCV;

public class Candle24Response {

    @Expose
    private long time;

    @Expose
    private String type;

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


    public Candle24Response() {

    }

    public Candle24Response(double open, double high, double low, double close, double value, String pair) {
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
     * Copies all eight fields into a new CandleOHLCV; time stays 0 and type null unless they were
     * read from JSON or set.
     */
    public CandleOHLCV getCandle() {
        return new CandleOHLCV(time, open, high, low, close, value, type, pair);
    }
}
