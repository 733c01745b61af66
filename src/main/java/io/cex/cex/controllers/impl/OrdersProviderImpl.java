package io.cex.cex.controllers.impl;

import android.util.Pair;

import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.models.ArchivedOrder;
import io.cex.cex.models.OpenOrder;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.network.web.sockets.models.CancelOrderAllRequest;
import io.cex.cex.network.web.sockets.models.CancelOrderRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds open and archived orders that subclasses fill. The getters return the live lists, not
 * copies.
 */
public abstract class OrdersProviderImpl implements IOrdersProvider {

    protected SocketCommunicator socketCommunicator;

    protected List<OpenOrder> openOrderses = new ArrayList<>();
    protected List<ArchivedOrder> archivedOrderses = new ArrayList<>();
    /**
     * Per-pair results are built lazily from openOrderses. They are rebuilt on every call, since
     * openOrderses may change; clear() empties them.
     */
    private Map<Pair, List<OpenOrder>> cache = new HashMap<>();

    public OrdersProviderImpl(SocketCommunicator socketCommunicator) {
        this.socketCommunicator = socketCommunicator;
    }

    /**
     * Return Archived Orders
     *
     * @return List of @ArchivedOrders
     */
    @Override
    public List<ArchivedOrder> getArchivedOrders() {
        return archivedOrderses;
    }

    /**
     * Return List of OpenOrder
     *
     * @return List of @OpenOrder
     */
    @Override
    public List<OpenOrder> getOpenOrders() {
        return openOrderses;
    }

    /**
     * Remove order by id
     *
     * @param orderId String
     */
    @Override
    public void removeByID(String orderId) {
        // Locks on the class, so the lock is shared by all instances. No other method here takes
        // it.
        synchronized (OrdersProviderImpl.class) {
            // List.remove uses equals, so this removes the first order equal to an OpenOrder built
            // from the id alone.
            openOrderses.remove(new OpenOrder(orderId));
        }
    }

    /**
     * Return list of open orders by trading pair
     *
     * @param tradingPair Pair of symbols
     * @return List of @OpenOrder
     */
    @Override
    public List<OpenOrder> getOpenOrders(final Pair<String, String> tradingPair) {
        // openOrderses may have changed since the last call, so the result is rebuilt each time.
        List<OpenOrder> pairOrders = new ArrayList<>();
        for (final OpenOrder openOrder : openOrderses) {
            // Both members of tradingPair must be non-null.
            if (tradingPair.first.equals(openOrder.getSymbol1()) && tradingPair.second.equals(openOrder.getSymbol2()))
                pairOrders.add(openOrder);
        }
        // The latest result for this pair, empty or not, is kept in the cache.
        cache.put(tradingPair, pairOrders);

        return pairOrders;
    }

    /**
     * Clears all order data
     */
    @Override
    public void clear() {
        openOrderses.clear();
        archivedOrderses.clear();
        cache.clear();
    }


    @Override
    public void cancel(String orderId) {
        socketCommunicator.addRequest(new CancelOrderRequest(orderId));
    }

    @Override
    public void cancelAll(String[] pair) {
        socketCommunicator.addRequest(new CancelOrderAllRequest(pair));
    }
}
