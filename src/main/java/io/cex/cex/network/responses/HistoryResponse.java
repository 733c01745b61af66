/*
 * Reply read as a bare JSON array of archived orders, with no envelope.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.ArchivedOrder;

import java.util.ArrayList;

public class HistoryResponse extends ArrayList<ArchivedOrder> {
}
