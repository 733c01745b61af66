/*
 * Turns chart JSON into three stored candle lists (one-minute, one-hour, one-day) and serves
 * candles for any CandleType from them. MIN, HOUR and DAY come straight from those lists. Every
 * other type is built by merging runs of consecutive base candles, with the run length taken from
 * CandleType.getInterval. Each merged candle gets its target type, an expiry and a rebuilt key
 * through CandleOHLCV.generateInitialData.
 */
package io.cex.cex.ui.charts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.cex.cex.ui.charts.model.CandleOHLCV;
import io.cex.cex.ui.charts.model.CandleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartResponse {

    /**
     * Gson reads the JSON keys time, data1m, data1h and data1d into these fields. Expose keeps
     * them when Gson is built to exclude fields without that annotation.
     */
    @Expose
    @SerializedName("time")
    private long time;

    @Expose
    @SerializedName("data1m")
    private ArrayList<CandleOHLCV> minCandles;

    @Expose
    @SerializedName("data1h")
    private ArrayList<CandleOHLCV> hourCandles;

    @Expose
    @SerializedName("data1d")
    private ArrayList<CandleOHLCV> dayCandles;

    public ChartResponse() {

    }

    public ChartResponse(long time, ArrayList<CandleOHLCV> minCandles, ArrayList<CandleOHLCV> hourCandles, ArrayList<CandleOHLCV> dayCandles) {
        this.time = time;
        this.minCandles = minCandles;
        this.hourCandles = hourCandles;
        this.dayCandles = dayCandles;
    }

    public long getTime() {
        return time;
    }

    /**
     * Falls back to an empty list when data1m was absent, whereas getHourCandles and getDayCandles
     * return their field as is, possibly null.
     */
    public List<CandleOHLCV> getMinCandles() {
        return minCandles == null ? Collections.emptyList() : minCandles;
    }

    // Merges consecutive candles of the parent list into candles of the given type
    private static ArrayList<CandleOHLCV> getCandles(ArrayList<CandleOHLCV> parentList, CandleType type) {

        ArrayList<CandleOHLCV> list = new ArrayList<>();

        long time = 0;
        double open = 0;
        double high = 0;
        // Holds the lowest low of the current group; starting at Integer.MAX_VALUE lets the first
        // candle's low replace it.
        double max = Integer.MAX_VALUE;
        double close = 0;
        double value = 0;

        long interval = type.getInterval();

        for (int i = 0; parentList != null && i < parentList.size(); i++) {
            CandleOHLCV c = parentList.get(i);

            // A group starts at every index that is a multiple of interval, so groups follow list
            // positions, not timestamps. The merged candle takes its open and time from the
            // group's first candle.
            if (i % interval == 0) {
                open = c.getOpen();
            }

            if (i % interval == 0) {
                time = c.getTime();
            }

            if (c.getHigh() > high) {
                high = c.getHigh();
            }

            if (c.getLow() < max) {
                max = c.getLow();
            }

            value += c.getValue();

            // Ends a group at its last position or at the end of the list, so a short trailing
            // group is still emitted. With interval 3 and 7 candles the groups are 0-2, 3-5 and 6,
            // giving three candles.
            if ((i % interval == interval - 1 && i != 0) || i == parentList.size() - 1) {

                close = c.getClose();

                // The parent's type must name a CandleType constant, or getCandleType throws.
                // generateInitialData then swaps in the target type, sets expire and rebuilds the
                // key.
                CandleOHLCV newCandle = new CandleOHLCV(time, open, high, max, close, value, c.getCandleType().name(), c.getPair());
                newCandle.generateInitialData(type, newCandle.getPair());
                list.add(newCandle);

                // time needs no reset because the next group's first candle overwrites it.
                high = 0;
                max = Integer.MAX_VALUE;
                value = 0;
                open = 0;
            }

        }

        return list;
    }

    public ArrayList<CandleOHLCV> getHourCandles() {
        return hourCandles;
    }

    public ArrayList<CandleOHLCV> getDayCandles() {
        return dayCandles;
    }


    /**
     * MIN, HOUR and DAY return the stored lists. The other grouped types build a new list on every
     * call.
     */
    public ArrayList<CandleOHLCV> getCandles(CandleType candleType) {

        ArrayList<CandleOHLCV> list;

        // For example, HOUR4 over 10 stored hour candles merges positions 0-3, 4-7 and 8-9 into
        // three candles.
        switch (candleType) {
            case MIN:
                list = minCandles;
                break;
            case MIN3:
            case MIN5:
            case MIN15:
            case MIN30:
                list = getCandles(minCandles, candleType);
                break;
            case HOUR:
                list = hourCandles;
                break;
            case HOUR2:
            case HOUR4:
            case HOUR6:
            case HOUR12:
                list = getCandles(hourCandles, candleType);
                break;
            case DAY:
                list = dayCandles;
                break;
            case DAY3:
            case WEEK:
                list = getCandles(dayCandles, candleType);
                break;
            default:
                list = minCandles;
        }

        return list;
    }

    @Override
    public String toString() {
        return "ChartResponse{" +
                "time=" + time +
                ", \ncount=" + (minCandles == null ? 0 : minCandles.size())  +
                ", \nminCandles=" + minCandles +
                ", \ncount=" + (hourCandles == null ? 0 : hourCandles.size()) +
                ", \nhourCandles=" + hourCandles +
                ", \ncount=" + (dayCandles == null ? 0 : dayCandles.size()) +
                ", \ndayCandles=" + dayCandles +
                '}';
    }
}
