/*
 * Wraps the candle list Gson reads from the JSON key "ohlcv"; the getter returns that same list,
 * and it stays null when the key is absent.
 */
package io.cex.cex.ui.charts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.cex.cex.ui.charts.model.CandleOHLCV;

import java.util.ArrayList;

public class ChartDailyResponse {

    @Expose
    @SerializedName("ohlcv")
    private ArrayList<CandleOHLCV> dailyCandles;

    public ArrayList<CandleOHLCV> getDailyCandles() {
        return dailyCandles;
    }


    public ChartDailyResponse() {
    }

    public ChartDailyResponse(ArrayList<CandleOHLCV> dailyCandles) {
        this.dailyCandles = dailyCandles;
    }
}
