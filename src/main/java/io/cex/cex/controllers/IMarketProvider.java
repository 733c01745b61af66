/*
 * Contract for market data: tickers, last prices per trading pair, the trading pairs for a symbol
 * and a deprecated order-book fetch. Methods named sync pull fresh data as Observables, while the
 * list getters return cached values.
 */
package io.cex.cex.controllers;

import android.util.Pair;

import io.cex.cex.models.LastPriceLegacy;
import io.cex.cex.models.MarketLastPrice;
import io.cex.cex.models.events.ErrorEvent;
import io.cex.cex.models.events.SyncEvent;
import io.cex.cex.network.responses.OrderBookResponse;
import io.cex.cex.network.web.sockets.models.Ticker;
import io.cex.cex.ui.finance.TradingPair;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public interface IMarketProvider {

    void syncCurrencyData(String symbol);

    Observable<List<TradingPair>> getTradingPairForObservable(String symbol);

    List<Ticker> getTickerList();

    List<MarketLastPrice> getLastPriceMarketList(String symbol);

    MarketLastPrice getLastPriceMarketByName(String s1, String s2);

    LastPriceLegacy getLastPrice(Pair<String, String> pair);

    /**
     * Stores a last price under the given pair so that getLastPrice can read it back.
     */
    void setLastPrice(Pair<String, String> pair, LastPriceLegacy lastPrice);

    @Deprecated
    Observable<OrderBookResponse> getOrderBook(String s1, String s2);

    Observable<List<Ticker>> syncTickers();

    Observable<List<Ticker>> syncTickers(Consumer<? super List<Ticker>> listener);

    Observable<LastPriceLegacy> syncLastPrice(Pair<String, String> pair);

    void clear();

    Observable<List<Ticker>> getTickerListObservable();

    /**
     * Errors and sync progress are PublishSubjects, which deliver only events emitted after a
     * subscriber joins.
     */
    PublishSubject<ErrorEvent> getErrorObservable();

    PublishSubject<SyncEvent> getSyncObservable();

}
