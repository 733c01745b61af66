/*
 * Carries one open order's values as the open_orders list gives them. Every field except pending
 * is fixed at construction. The numbers stay as strings and the time as a boxed Long.
 */
package io.cex.cex.models;

/**
 * An open order as listed by open_orders; pending is the amount still to fill.
 */
public class OpenOrders {
    private String id;
    private Long time;
    private String type;
    private String amount;
    private String price;
    private String pending;

    /**
     * With only an id, time, type, amount, price and pending stay null, so callers of the getters
     * must allow for null.
     */
    public OpenOrders(String id) {
        this.id = id;
    }

    public OpenOrders(String id, Long time, String type, String amount, String price, String pending) {
        this.id = id;
        this.time = time;
        this.type = type;
        this.amount = amount;
        this.price = price;
        this.pending = pending;
    }

    public String getId() {
        return id;
    }

    /**
     * Boxed, so it may be null, and unboxing it directly would throw.
     */
    public Long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getPending() {
        return pending;
    }

    /**
     * The only mutator, which lets the remaining amount change while the id and other values stay
     * the same.
     */
    public void setPending(String pending) {
        this.pending = pending;
    }
}
