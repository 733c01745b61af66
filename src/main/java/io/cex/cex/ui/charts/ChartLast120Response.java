/*
 * Wraps the candle list Gson reads from the JSON key "data"; the getter returns that same list,
 * and the field stays null when the key is missing.
 */
package io.cex.cex.ui.charts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.cex.cex.ui.charts.model.CandleOHLCV;

import java.util.ArrayList;

public class ChartLast120Response {

    @Expose
    @SerializedName("data")
    private ArrayList<CandleOHLCV> last120Candles;

    public ArrayList<CandleOHLCV> getLast120Candles() {
        return last120Candles;
    }


    public ChartLast120Response() {
    }

    public ChartLast120Response(ArrayList<CandleOHLCV> last120Candles) {
        this.last120Candles = last120Candles;
    }
}
