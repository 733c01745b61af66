/*
 * Supplies orders and market data for trading pairs by combining REST calls made through
 * RxNetworkManager with socket streams from SocketCommunicator. Socket order events edit the
 * inherited openOrders list in place. Each event, and each unfiltered open-order sync, emits a
 * bare signal on openOrderObservable so observers know to reread the orders. Order book
 * subscription remembers the last pair, so an unsubscribe without a pair still has a target. Buy
 * and sell build the same request and differ only in side.
 */
package io.cex.cex.controllers.impl

import android.util.Pair

import io.cex.cex.controllers.UnsubscribeMD
import io.cex.cex.logs.Logr
import io.cex.cex.models.PlaceOrder
import io.cex.cex.models.events.SyncHistoryEvent
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.network.requests.TradeRequestObject
import io.cex.cex.network.requests.auth.OrdersRequestObject
import io.cex.cex.network.responses.OrdersResponse
import io.cex.cex.network.web.sockets.SocketCommunicator
import io.cex.cex.network.web.sockets.models.MDUpdate
import io.cex.cex.network.web.sockets.models.OrderBookList
import io.cex.cex.network.web.sockets.models.OrderBookSubscribeRequest
import io.cex.cex.network.web.sockets.models.OrderBookUnsubscribeRequest
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class OrdersProviderImplKt(private val networkProvider: RxNetworkManager, socketCommunicator: SocketCommunicator) : OrdersProviderImpl(socketCommunicator) {
    private var lastMDPair: Pair<String, String>? = null
    var listener: UnsubscribeMD? = null

    private val openOrderObservable: PublishSubject<Any> = PublishSubject.create()

    init {
        // Every socket order event is applied to openOrders, and then exactly one signal is
        // emitted, whichever branch ran.
        socketCommunicator.subscribeToOrders().subscribe {
            if (!it.canceled) {
                // A partial order updates an existing entry. A positive pending amount replaces
                // its pending value; zero or less removes it. For example, "0.5" updates the entry
                // and "0" removes it. An id that is not in the list is ignored.
                if (it.isPartOrder) {
                    val order = openOrders.find { order -> order.id == it.id }
                    order?.let { orderEx ->
                        if (it.getPending().toFloat() > 0) {
                            orderEx.pending = it.pending
                        } else {
                            removeByID(it.id)
                        }
                    }
                } else {
                    // New orders go to the front, so the list runs newest first.
                    openOrders.add(0, it)
                }
            } else {
                // Cancelled orders are removed by id whether or not they are partial.
                removeByID(it.id)
            }
            openOrderObservable.onNext(Any())
        }
    }

    override fun getMDUpdateObservable(): Flowable<MDUpdate> {
        return socketCommunicator.subscribeToMDObservable()
    }

    override fun subscribeMDUpdate(pair: Pair<String, String>): Observable<OrderBookList> {
        // Recorded so that unsubscribeMDUpdate(null) can fall back to this pair.
        lastMDPair = pair
        return socketCommunicator.subscribeToOrderBook()
    }

    override fun requestMDUpdate(pair: Pair<String, String>) {
        socketCommunicator.addRequest(OrderBookSubscribeRequest(arrayOf(pair.first, pair.second)))
    }

    /**
     * An explicit pair wins. With null, the last subscribed pair is used, and with neither nothing
     * is sent. The listener is notified in every case, with the argument as passed, possibly null.
     */
    override fun unsubscribeMDUpdate(pair: Pair<String, String>?) {
        pair?.let {
            socketCommunicator.addRequest(OrderBookUnsubscribeRequest(arrayOf(it.first, it.second)))
        } ?: lastMDPair?.let {
            socketCommunicator.addRequest(OrderBookUnsubscribeRequest(arrayOf(it.first, it.second)))
        }
        listener?.unsubscribeMDListener(pair)
    }

    override fun unsubscribeMDListener(listener: UnsubscribeMD?) {
        this.listener = listener
    }

    private val syncHistoryEventPublisher: PublishSubject<SyncHistoryEvent> = PublishSubject.create()
    override fun syncHistoryEventPublisher(): PublishSubject<SyncHistoryEvent> {
        return syncHistoryEventPublisher
    }

    override fun sell(price: String?, amount: String, pair: Pair<String, String>, orderType: String): Observable<PlaceOrder> {
        val request = TradeRequestObject("sell")
        // kind is fixed to mobile for every order, and price may be null, as the signature allows.
        request.kind = "mobile"
        request.orderType = orderType
        request.amount = amount
        request.price = price
        return networkProvider.appApi.placeOrder(request, pair.first, pair.second)
    }

    override fun buy(price: String?, amount: String, pair: Pair<String, String>, orderType: String): Observable<PlaceOrder> {
        val request = TradeRequestObject("buy")
        request.kind = "mobile"
        request.orderType = orderType
        request.amount = amount
        request.price = price
        return networkProvider.appApi.placeOrder(request, pair.first, pair.second)
    }

    override fun syncArchivedOrders(pair: Pair<String, String>) {
        // archivedOrderses is emptied when the request starts and replaced by each response. A
        // history event for the pair follows each response; failures are only logged.
        networkProvider.appApi.archivedOrders(OrdersRequestObject(), pair.first, pair.second).doOnSubscribe { archivedOrderses.clear() }
                .doOnNext { archivedOrders -> this@OrdersProviderImplKt.archivedOrderses = archivedOrders }
                .subscribe({ syncHistoryEventPublisher.onNext(SyncHistoryEvent(pair)) }, { e -> Logr.e(e) })
    }

    override fun syncOpenOrders(pair: Pair<String, String>?): Observable<OrdersResponse> {
        // Cleared before subscription, so the list stays empty until the returned Observable
        // emits. Unlike the unfiltered path, the filtered path does not signal
        // openOrderObservable.
        openOrderses.clear()
        return if (pair == null) {
            syncOpenOrders()
        } else networkProvider.appApi.openOrders(OrdersRequestObject(), pair.first, pair.second)
                .doOnNext { openOrders -> this@OrdersProviderImplKt.openOrderses = openOrders }
    }

    override fun syncOpenOrders(): Observable<OrdersResponse> {
        return networkProvider.appApi.openOrdersNoFilter(OrdersRequestObject())
                .doOnNext { openOrders ->
                    this@OrdersProviderImplKt.openOrderses = openOrders.asReversed()
                    openOrderObservable.onNext(Any())
                }
    }

    override fun getOpenOrderObservable(): Observable<Any> {
        return openOrderObservable
    }
}
