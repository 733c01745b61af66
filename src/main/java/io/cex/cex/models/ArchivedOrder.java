/*
 * Wraps an archived order as a map of string fields, with getters that read fixed keys or build
 * keys from the currency symbols. Amount reads a key built from symbol1. Total and fee each add
 * two float values read from keys built from symbol2, with get0 giving "0" for any missing key.
 * getTransactionType combines the order type with whether a price is present to pick one of four
 * codes.
 */
package io.cex.cex.models;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;

public class ArchivedOrder extends HashMap<String, String> {
    public static final int BUY_LIMIT = 100;
    public static final int BUY_MARKET = 101;

    public static final int SELL_LIMIT = 201;
    public static final int SELL_MARKET = 202;

    private static final String ORDER_ID = "orderId";
    private static final String TYPE = "type";

    private static final String PRICE = "price";
    private static final String REMAINS = "remains";

    private static final String STATUS = "status";
    private static final String EMPTY_ZERO = "0";

    public ArchivedOrder() {
    }

    /**
     * Copies every entry into a new map, so later puts or removes on either map do not affect the
     * other.
     */
    public ArchivedOrder(ArchivedOrder archivedOrder) {
        super(archivedOrder);
    }

    public String getStatus() {
        return get(STATUS);
    }

    public String getSymbol1() {
        return get("symbol1");
    }

    public String getSymbol2() {
        return get("symbol2");
    }

    public String getLastTxTime() {
        return get("lastTxTime");
    }

    public String getType() {
        return get(TYPE);
    }

    public String getPrice() {
        return get(PRICE);
    }

    public String getRemains() {
        return get(REMAINS);
    }

    public String getTime() {
        return get("time");
    }

    public String getOrderID() {
        return get(ORDER_ID);
    }

    /**
     * amount - it's amount out of total
     */
    public String getAmount() {
        String coinType = get("symbol1");
        // The key is "a:" plus symbol1 plus ":cds", for example "a:BTC:cds" when symbol1 is BTC;
        // unlike getTotal, this returns null when the key is absent.
        return get("a:" + coinType + ":cds");
    }

    /**
     * it's (ta + tta) - it's all amount expended
     */
    public String getTotal() {
        String coinType = get("symbol2");
        String ta = "ta:" + coinType;
        String tta = "tta:" + coinType;
        // For example, "ta:USD" = "10.5" with no "tta:USD" key gives 10.5 + 0, returned as "10.5";
        // a value that is not a number makes Float.valueOf throw NumberFormatException.
        return String.valueOf(
                (Float.valueOf(get0(ta))) + Float.valueOf(get0(tta))
        );
    }

    /**
     * fee - total amount of fee
     */
    public String getFee() {
        String fa = "fa:" + get("symbol2");
        String tfa = "tfa:" + get("symbol2");

        return String.valueOf(
                (Float.valueOf(get0(fa))) + Float.valueOf(get0(tfa))
        );
    }

    public Pair<String, String> getPair() {
        return Pair.create(getSymbol1(), getSymbol2());
    }

    /**
     * Value for the key, or "0" when it is absent.
     */
    public String get0(String key) {
        return get(key) == null ? EMPTY_ZERO : get(key);
    }

    public int getTransactionType() {
        String orderAction = getType();

        // Switching on a null string throws NullPointerException, so the type key must be present.
        // An empty or absent price marks a market order: type "sell" with price "" gives
        // SELL_MARKET (202). Any other type gives -1.
        switch (orderAction) {
            case "buy":
                return TextUtils.isEmpty(getPrice()) ? BUY_MARKET : BUY_LIMIT;
            case "sell":
                return TextUtils.isEmpty(getPrice()) ? SELL_MARKET : SELL_LIMIT;
            default:
                return -1;
        }
    }
}
