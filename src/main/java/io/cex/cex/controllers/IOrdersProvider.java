/*
 * Contract for trading: placing buy and sell orders for a symbol pair, cancelling one order or all
 * orders for a set of symbols, and keeping open and archived order lists. Market-depth updates for
 * a pair are subscribed, requested and released through separate calls. History sync events go out
 * through a PublishSubject.
 */
package io.cex.cex.controllers;

import android.util.Pair;

import io.cex.cex.models.ArchivedOrder;
import io.cex.cex.models.OpenOrder;
import io.cex.cex.models.PlaceOrder;
import io.cex.cex.models.events.SyncHistoryEvent;
import io.cex.cex.network.responses.OrdersResponse;
import io.cex.cex.network.web.sockets.models.MDUpdate;
import io.cex.cex.network.web.sockets.models.OrderBookList;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public interface IOrdersProvider {

    void cancel(String orderId);

    /**
     * Price and amount are passed as strings; the pair gives the two symbols traded.
     */
    Observable<PlaceOrder> buy(String price, String amount, Pair<String, String> symbols, String orderType);

    Observable<PlaceOrder> sell(String price, String amount, Pair<String, String> symbols, String orderType);

    void cancelAll(String[] symbols);

    List<OpenOrder> getOpenOrders(Pair<String, String> pair);

    void clear();

    Observable<OrdersResponse> syncOpenOrders();

    Observable<OrdersResponse> syncOpenOrders(Pair<String, String> pair);

    Observable<Object> getOpenOrderObservable();

    /**
     * Returns nothing; the results are read back through getArchivedOrders.
     */
    void syncArchivedOrders(Pair<String, String> pair);

    List<ArchivedOrder> getArchivedOrders();

    void removeByID(String orderID);

    List<OpenOrder> getOpenOrders();

    Observable<OrderBookList> subscribeMDUpdate(Pair<String, String> pair);

    void requestMDUpdate(Pair<String, String> pair);

    void unsubscribeMDListener(UnsubscribeMD object);

    void unsubscribeMDUpdate(Pair<String, String> pair);

    PublishSubject<SyncHistoryEvent> syncHistoryEventPublisher();

    Flowable<MDUpdate> getMDUpdateObservable();
}
