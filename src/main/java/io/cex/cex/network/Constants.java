/*
 * Shared string constants for network code: response keys, order sides and types, the trade type
 * value and currency codes.
 */
package io.cex.cex.network;

public class Constants {
    public static final String ERROR = "error";
    public static final String DATA = "data";
    public static final String OK = "ok";
    public static final String E = "e";

    /**
     * BUY and SELL are lower-case order side values, unlike the upper-case currency codes below.
     */
    public static final String BUY = "buy";
    public static final String SELL = "sell";
    public static final String ORDER_TYPE_LIMIT = "limit";
    public static final String ORDER_TYPE_MARKET = "market";
    public static final String TRADE_TYPE = "mobile";

    public static final String BTC = "BTC";
    public static final String USD = "USD";
    public static final String EUR = "EUR";
}
