/*
 * Reply read as a bare JSON array of open orders, with no envelope.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.OpenOrder;

import java.util.ArrayList;

public class OrdersResponse extends ArrayList<OpenOrder> {
}
