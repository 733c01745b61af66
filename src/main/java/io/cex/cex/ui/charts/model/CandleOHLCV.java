/*
 * One price candle (open, high, low, close and traded volume), handled by Gson through Expose and
 * stored by Realm under the primary key key, built from time, type and pair. Only the
 * eight-argument constructor, generateKey and generateInitialData set that key.
 * generateInitialData also sets type, pair and an expire time ten days after the candle time.
 * getType classes a candle as EMPTY, GREEN or RED, and the nested comparators order candles by
 * time, volume, high or low.
 */
package io.cex.cex.ui.charts.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Comparator;
import java.util.concurrent.TimeUnit;

@RealmClass
public class CandleOHLCV implements RealmModel {

    /**
     * These strings spell field names of this class.
     */
    public static final String TYPE = "type";
    public static final String PAIR = "pair";
    public static final String TIME = "time";
    public static final String EXPIRE = "expire";
    public static final String KEY = "key";


    public static final int EMPTY = 0;
    public static final int RED = 1;
    public static final int GREEN = 2;

    public static final long CACHE_PERIOD = 10;
    /**
     * Holds milliseconds: ten days is 864000000, which generateInitialData adds to time to set
     * expire.
     */
    public static long cachePeriodSeconds = TimeUnit.DAYS.toMillis(CACHE_PERIOD);

    @Expose
    private long time;
    @Expose
    private double open; // цена открытия
    @Expose
    private double high; // максимальная цена
    @Expose
    private double low; // минимальная цена
    @Expose
    private double close; // цена закрытия
    @Expose
    private double value; // абсолютный объем торгов

    @Expose
    private long expire;

    @Expose
    private String type;

    @Expose
    @PrimaryKey
    private String key;

    @Expose
    private String pair;

    public CandleOHLCV() {

    }

    /**
     * The symbol argument becomes pair, and the key is built from the given values at once.
     */
    public CandleOHLCV(long time, double open, double high, double low, double close, double value, String type, String symbol) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.value = value;
        this.type = type;
        this.pair = symbol;

        generateKey();
    }

    /**
     * This and the next two constructors leave type, pair and key null; generateInitialData fills
     * them.
     */
    public CandleOHLCV(long time, double open, double high, double low, double close, double value) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.value = value;
    }

    public CandleOHLCV(double open, double high, double low, double close, long timestamp) {
        this.time = timestamp;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }

    /**
     * Builds a flat candle at one price with zero volume, which getType reports as EMPTY.
     */
    public CandleOHLCV(long time, double value) {
        this.time = time;
        this.open = value;
        this.high = value;
        this.low = value;
        this.close = value;
        this.value = 0;
    }


    public void generateInitialData(CandleType type, String pair) {
        this.type = type.name();
        this.pair = pair;
        this.expire = time + cachePeriodSeconds;

        generateKey();
    }

    /**
     * Joins the fields as text: time 60000, type MIN and pair p give "60000MINp". A null type or
     * pair appears as "null".
     */
    public void generateKey() {
        this.key = time + type + pair;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setValue(Double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public String getPair() {
        return pair;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a type that names no constant, and
     * NullPointerException for a null one.
     */
    public CandleType getCandleType() {
        return CandleType.valueOf(this.type);
    }


    /**
     * True only when open is below close; equal prices give false.
     */
    public boolean isWhite() {
        return Double.compare(open, close) == -1;
    }

    /**
     * A candle is EMPTY only when open equals close and high equals low. Open 5, close 5, high 6,
     * low 4 is RED, because isWhite is false.
     */
    public int getType() {
        if (open == close && high == low) {
            return EMPTY;
        } else return isWhite() ? GREEN : RED;
    }

    @Override
    public String toString() {
        return "CandleOHLCV{" +
                "key='" + key + '\'' +
                ", time=" + time +
                ", open=" + open +
                ", high=" + high +
                ", low=" + low +
                ", close=" + close +
                ", value=" + value +
                ", expire=" + expire +
                ", type='" + type + '\'' +
                ", pair='" + pair + '\'' +
                '}';
    }

    public static class TimeComparator implements Comparator<CandleOHLCV> {
        @Override
        public int compare(CandleOHLCV o1, CandleOHLCV o2) {
            return Long.compare(o1.getTime(), o2.getTime());
        }
    }

    /**
     * Like TimeComparator, these sort ascending, so the highest value or price comes last and is
     * what Collections.max returns.
     */
    public static class HighestValueComparator implements Comparator<CandleOHLCV> {
        @Override
        public int compare(CandleOHLCV o1, CandleOHLCV o2) {
            return Double.compare(o1.getValue(), o2.getValue());
        }
    }

    public static class HighestPriceComparator implements Comparator<CandleOHLCV> {
        @Override
        public int compare(CandleOHLCV o1, CandleOHLCV o2) {
            return Double.compare(o1.getHigh(), o2.getHigh());
        }
    }

    public static class LowestPriceComparator implements Comparator<CandleOHLCV> {
        @Override
        public int compare(CandleOHLCV o1, CandleOHLCV o2) {
            return Double.compare(o1.getLow(), o2.getLow());
        }
    }
}
