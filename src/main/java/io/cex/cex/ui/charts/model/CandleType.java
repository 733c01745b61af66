/*
 * Lists the chart intervals. Each constant carries a date pattern, a request symbol, range as one
 * candle's span in milliseconds, and interval as how many base candles of its family one candle
 * merges. ChartResponse groups stored candles by that interval, and MIN, HOUR and DAY, with
 * interval 1, are used as stored.
 */
package io.cex.cex.ui.charts.model;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public enum CandleType {
    MIN ("HH:mm", "1m", TimeUnit.MINUTES.toMillis(1), 1),
    MIN3 ("HH:mm", "3m", TimeUnit.MINUTES.toMillis(3), 3),
    MIN5 ("HH:mm", "5m", TimeUnit.MINUTES.toMillis(5), 5),
    MIN15 ("HH:mm", "15m", TimeUnit.MINUTES.toMillis(15), 15),
    MIN30 ("HH:mm", "30m", TimeUnit.MINUTES.toMillis(30), 30),
    HOUR ("HH:mm", "1h", TimeUnit.HOURS.toMillis(1), 1),
    HOUR2 ("HH:mm", "2h", TimeUnit.HOURS.toMillis(2), 2),
    HOUR4 ("HH:mm", "4h", TimeUnit.HOURS.toMillis(4), 4),
    HOUR6 ("HH:mm", "6h", TimeUnit.HOURS.toMillis(6), 6),
    HOUR12 ("HH:mm", "12h", TimeUnit.HOURS.toMillis(12), 12),
    DAY ("MM-dd", "1d", TimeUnit.DAYS.toMillis(1), 1),
    DAY3 ("MM-dd", "3d", TimeUnit.DAYS.toMillis(3), 3),
    /**
     * WEEK's interval 7 counts days: ChartResponse merges day candles into weeks.
     */
    WEEK ("MM-dd", "1w", TimeUnit.DAYS.toMillis(7), 7);

    /**
     * hourlyCandleType holds the minute types, dailyCandleType the hour types and weeklyCandleType
     * the day types.
     */
    static EnumSet hourlyCandleType = EnumSet.of(CandleType.MIN, CandleType.MIN3, CandleType.MIN5, CandleType.MIN15, CandleType.MIN30);
    static EnumSet dailyCandleType = EnumSet.of(CandleType.HOUR, CandleType.HOUR2, CandleType.HOUR4, CandleType.HOUR6, CandleType.HOUR12);
    static EnumSet weeklyCandleType = EnumSet.of(CandleType.DAY, CandleType.DAY3, CandleType.WEEK);

    private final String format;
    private final String requestSymbol;
    /**
     * For HOUR4 this is TimeUnit.HOURS.toMillis(4), which is 14400000.
     */
    private final long range;
    private final int interval;

    CandleType(String format, String requestSymbol, long range, int interval) {
        this.format = format;
        this.requestSymbol = requestSymbol;
        this.range = range;
        this.interval = interval;
    }

    public String getFormat() {
        return format;
    }

    public long getRange() {
        return range;
    }

    public int getInterval() {
        return interval;
    }

    public String getRequestSymbol() {
        return requestSymbol;
    }
}
