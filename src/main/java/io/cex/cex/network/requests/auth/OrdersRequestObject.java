/*
 * Fixed orders query: limit 60, sort by lastTxTime, order DESC, none changeable.
 */
package io.cex.cex.network.requests.auth;

public class OrdersRequestObject {
    final int limit = 60;
    final String sort = "lastTxTime";
    final String order = "DESC";

    public OrdersRequestObject() {
    }
}
