/*
 * Extends OpenOrders with the currency pair, kind, buy and sell trading fees and a canceled flag,
 * all held in this class. Id, time, type, amount, price and pending go to the superclass
 * constructor or setter and are read back through its getters. The shorter constructors leave the
 * symbols, fees and kind null until their setters are called.
 */
package io.cex.cex.models;

import android.util.Pair;

/**
 * Extension of {@link OpenOrders}
 */
public class OpenOrder extends OpenOrders {
    private String symbol1;
    private String symbol2;
    private String kind;
    private String tradingFeeBuy;
    private String tradingFeeSell;
    /**
     * Starts false, so getCanceled reports false until setCanceled is called; the setter also
     * accepts null, which getCanceled then returns.
     */
    private Boolean canceled = false;

    public OpenOrder(String id) {
        super(id);
    }

    public OpenOrder(String id, String pending) {
        super(id);
        setPending(pending);
    }

    /**
     * The arguments are reordered for the superclass as id, time, type, amount, price, pending;
     * kind is not set here.
     */
    public OpenOrder(String symbol1, String symbol2, Long time, String tradingFeeBuy, String tradingFeeSell, String id, String amount, String price, String type, String pending) {
        super(id, time, type, amount, price, pending);
        this.symbol1 = symbol1;
        this.symbol2 = symbol2;
        this.tradingFeeBuy = tradingFeeBuy;
        this.tradingFeeSell = tradingFeeSell;
    }

    public String getSymbol1() {
        return symbol1;
    }

    public void setSymbol1(String symbol1) {
        this.symbol1 = symbol1;
    }

    public String getSymbol2() {
        return symbol2;
    }

    public void setSymbol2(String symbol2) {
        this.symbol2 = symbol2;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTradingFeeBuy() {
        return tradingFeeBuy;
    }

    public void setTradingFeeBuy(String tradingFeeBuy) {
        this.tradingFeeBuy = tradingFeeBuy;
    }

    public String getTradingFeeSell() {
        return tradingFeeSell;
    }

    public void setTradingFeeSell(String tradingFeeSell) {
        this.tradingFeeSell = tradingFeeSell;
    }

    /**
     * Either side of the pair can be null when the order was built with a constructor that takes
     * no symbols.
     */
    public Pair<String, String> getPair() {
        return Pair.create(getSymbol1(), getSymbol2());
    }

    public Boolean getCanceled() {
        return canceled;
    }

    public void setCanceled(Boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * An order with a null amount is treated as a part order; the result comes from autoboxing a
     * comparison, so it is never null.
     */
    public Boolean isPartOrder() {
        return getAmount() == null;
    }

    @Override
    public String toString() {
        // Lists this class's fields plus type, price, amount and pending from the superclass; id,
        // time and canceled are not included.
        return "OpenOrder{" +
                "symbol1='" + symbol1 + '\'' +
                ", symbol2='" + symbol2 + '\'' +
                ", kind='" + kind + '\'' +
                ", tradingFeeBuy='" + tradingFeeBuy + '\'' +
                ", tradingFeeSell='" + tradingFeeSell + '\'' +
                ", type='" + getType() + '\'' +
                ", price='" + getPrice() + '\'' +
                ", amount='" + getAmount() + '\'' +
                ", pending='" + getPending() + '\'' +
                '}';
    }
}
