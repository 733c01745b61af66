/*
 * Menu periods, each pairing a display label with the CandleType it requests. Labels can differ
 * from the type's request symbol, as "1min" against "1m" for MIN1.
 */
package io.cex.cex.ui.charts.model;

public enum ChartPeriod {
    MIN1 ("1min", CandleType.MIN),
    MIN3 ("3min", CandleType.MIN3),
    MIN5 ("5min", CandleType.MIN5),
    MIN15 ("15min", CandleType.MIN15),
    MIN30 ("30min", CandleType.MIN30),
    HOUR1 ("1h", CandleType.HOUR),
    HOUR2 ("2h", CandleType.HOUR2),
    HOUR4 ("4h", CandleType.HOUR4),
    HOUR6 ("6h", CandleType.HOUR6),
    HOUR12 ("12h", CandleType.HOUR12),
    DAY1 ("1d", CandleType.DAY),
    DAY3 ("3d", CandleType.DAY3),
    WEEK1 ("1w", CandleType.WEEK);

    private final String label;
    private final CandleType candleType;

    /**
     * minutes holds the candle type for every period, not only minute ones.
     */
    ChartPeriod(String s, CandleType minutes) {
        this.label = s;
        this.candleType = minutes;
    }

    public String getLabel() {
        return label;
    }

    public CandleType getCandleType() {
        return candleType;
    }
}
