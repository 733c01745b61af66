/*
 * Keeps the app's market data: per-fiat lists of market last prices, per-pair legacy last prices
 * and a live ticker list. REST calls through the network manager fill the two maps and the ticker
 * cache. The socket ticker stream, subscribed in the constructor, patches single tickers into the
 * cached list. Callers learn that a market sync finished or failed through the sync and error
 * subjects, and read tickers either as a snapshot or as the ticker processor's stream.
 */
package io.cex.cex.controllers.impl;

import android.util.Pair;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.CurrencyProfile;
import io.cex.cex.models.LastPriceLegacy;
import io.cex.cex.models.MarketLastPrice;
import io.cex.cex.models.events.ErrorEvent;
import io.cex.cex.models.events.SyncEvent;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.responses.DefaultResponse;
import io.cex.cex.network.responses.OrderBookResponse;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.network.web.sockets.models.Ticker;
import io.cex.cex.ui.finance.TradingPair;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketProviderImpl implements IMarketProvider {

    private final IConfigurationProvider configurationProvider;
    private final RxNetworkManager networkManager;
    /**
     * Starts with an empty list, so update() and getTickerList() have a list to work on before the
     * first sync; each emission replaces the whole list.
     */
    public final BehaviorProcessor<List<Ticker>> tickerCache = BehaviorProcessor.createDefault(Collections.<Ticker>emptyList());

    /**
     * Publish subjects give subscribers only events emitted after they subscribe, so a sync that
     * finished earlier is not replayed.
     */
    private final PublishSubject<SyncEvent> syncEventPublishSubject = PublishSubject.create();
    private final PublishSubject<ErrorEvent> errorEventPublishSubject = PublishSubject.create();

    //Market List map
    private final Map<String, List<MarketLastPrice>> marketMap = new HashMap<>();

    // Last Price map
    private final Map<Pair<String, String>, LastPriceLegacy> lastPriceLegacyMap = new HashMap<>();

    public MarketProviderImpl(final IConfigurationProvider configurationProvider,
                              final RxNetworkManager networkManager,
                              SocketCommunicator socketCommunicator) {
        this.networkManager = networkManager;
        this.configurationProvider = configurationProvider;
        // Socket tickers are merged into the cache from construction on; update() drops a ticker
        // whose pair is not already cached.
        socketCommunicator.subscribeToWsTicker().subscribe(this::update);
    }

    @Override
    public List<MarketLastPrice> getLastPriceMarketList(String symbol) {
        // An unknown symbol yields an immutable empty list; a known one returns the live list that
        // syncCurrencyData refills in place.
        return marketMap.get(symbol) == null ? Collections.<MarketLastPrice>emptyList() : marketMap.get(symbol);
    }

    @Override
    public MarketLastPrice getLastPriceMarketByName(String defaultFiat, String name) {
        // Linear scan by exact market name; returns null when this fiat was never synced or no
        // entry matches.
        List<MarketLastPrice> marketLastPriceList = marketMap.get(defaultFiat);
        if (marketLastPriceList != null) {
            for (MarketLastPrice marketLastPrice : marketLastPriceList) {
                if (name.equals(marketLastPrice.getMarket()))
                    return marketLastPrice;
            }
        }
        return null;
    }

    @Override
    public Observable<OrderBookResponse> getOrderBook(final String symbol1,
                                                      final String symbol2) {
        return networkManager.getAppApi().orderBook(symbol1, symbol2);
    }

    @Override
    public PublishSubject<SyncEvent> getSyncObservable() {
        return syncEventPublishSubject;
    }

    @Override
    public PublishSubject<ErrorEvent> getErrorObservable() {
        return errorEventPublishSubject;
    }

    /**
     * Synchronizes data from a specific currency
     *
     * @param defaultFiat link to which the currency will be converted
     */
    @Override
    public void syncCurrencyData(final String defaultFiat) {
        // Results arrive asynchronously and are reported only through the sync or error subject,
        // never returned to the caller.
        networkManager.getAppApi().marketLastPrices(defaultFiat)
                .map(DefaultResponse::getData)
                .subscribe(marketLastPrices -> {
                    List<MarketLastPrice> marketList = marketMap.get(defaultFiat);
                    // The list for a fiat is created once and later cleared and refilled, so lists
                    // already handed out by getLastPriceMarketList show the new prices.
                    if (marketList == null) {
                        marketList = new ArrayList<>(marketLastPrices);
                        marketMap.put(defaultFiat, marketList);
                    } else {
                        marketList.clear();
                        marketList.addAll(marketLastPrices);
                    }

                    syncEventPublishSubject.onNext(new SyncEvent());
                }, throwable -> {
                    Logr.e(throwable);
                    // A failed request leaves the earlier list for this fiat as it was and emits a
                    // SYSTEM_ERROR event.
                    errorEventPublishSubject.onNext(new ErrorEvent(ErrorEvent.SYSTEM_ERROR));
                });
    }

    /**
     * Clears the cached tickers and market last prices
     */
    @Override
    public void clear() {
        // Emits an empty list so ticker subscribers get an update; lastPriceLegacyMap keeps its
        // entries.
        tickerCache.onNext(Collections.<Ticker>emptyList());
        marketMap.clear();
    }


    @Override
    public Observable<LastPriceLegacy> syncLastPrice(final Pair<String, String> tradePair) {
        // Nothing is requested until the caller subscribes; each emitted price is stored before it
        // reaches the subscriber, so getLastPrice returns it afterwards.
        return networkManager.getAppApi()
                .lastPrice(tradePair.first, tradePair.second)
                .doOnNext(lastPrice -> setLastPrice(tradePair, lastPrice));
    }


    /**
     * Gets last price info
     */
    @Override
    public LastPriceLegacy getLastPrice(final Pair<String, String> tradePair) {
        // Pair equality compares both members, so a newly built pair with the same symbols finds
        // the stored entry; null if that pair was never set.
        return lastPriceLegacyMap.get(tradePair);
    }

    /**
     * Set last price info
     *
     * @param tradePair       Trading pair
     * @param newLastPriceLegacy Last price info
     */
    @Override
    public void setLastPrice(final Pair<String, String> tradePair,
                             final LastPriceLegacy newLastPriceLegacy) {
        lastPriceLegacyMap.put(tradePair, newLastPriceLegacy);
    }

    /**
     * Update ticker data with ws socket data
     *
     * @param ticker new data from ws
     */
    private void update(Ticker ticker) {
        // Rebuilds the list, replacing the entry whose pair equals the incoming one, so the size
        // never changes. Example: cache [BTC:USD, ETH:USD] plus a new ETH:USD ticker gives
        // [BTC:USD, new ETH:USD]. With no scheduler set, this runs synchronously on the socket's
        // thread.
        Observable.fromIterable(tickerCache.getValue())
                .map(oldTicker -> !oldTicker.getPair().equals(ticker.getPair()) ? oldTicker : ticker)
                .toList().toObservable()
                .doOnNext(tickerCache::onNext)
                .subscribe();
    }

    /**
     * Synchronize tickers with server
     */
    @Override
    public Observable<List<Ticker>> syncTickers() {
        // A no-op consumer lets the overload below do all the work.
        return syncTickers(Functions.<List<Ticker>>emptyConsumer());
    }

    /**
     * Synchronize tickers with server
     */
    @Override
    public Observable<List<Ticker>> syncTickers(Consumer<? super List<Ticker>> extraAction) {
        // Builds "SYMBOL1:SYMBOL2" keys for the configured pairs, fetches tickers for their
        // distinct second symbols and keeps only tickers whose pair is one of the keys. Example:
        // with BTC:USD and ETH:USD configured, an LTC:USD ticker in the response is dropped.
        Observable.fromIterable(configurationProvider.getCurrencyProfile().getPairs())
                .map(pair -> pair.getSymbol1() + ":" + pair.getSymbol2()).toList()
                .toObservable()
                .flatMap(pairs -> {
                    String tradeQuery = buildTradeQuery();
                    return networkManager.getAppApi().tickers(tradeQuery)
                            .map(DefaultResponse::getData)
                            .flatMap(Observable::fromIterable)
                            .filter(ticker -> pairs.contains(ticker.getPair()))
                            .toList()
                            .toObservable();
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(extraAction)
                .doOnNext(tickerCache::onNext)
                .doOnError(throwable -> {
                    // On failure the cache is reset to empty so observers see no stale tickers;
                    // the empty error handler in subscribe keeps the error from going unhandled.
                    tickerCache.onNext(Collections.<Ticker>emptyList());
                    Logr.e(throwable);
                })
                .subscribe(tickers -> { }, throwable -> { });


        // Returned at once, before the request completes; the processor replays its latest value,
        // so subscribers get the current cache first and then the synced list.
        return tickerCache.toObservable();
    }

    /**
     * Get observable list of tickers
     */
    @Override
    public Observable<List<Ticker>> getTickerListObservable() {
        return tickerCache.toObservable();
    }

    /**
     * Get list of trading pair for each currency
     *
     * @param symbol buying / selling currency
     */
    @Override
    public Observable<List<TradingPair>> getTradingPairForObservable(final String symbol) {
        // Emits again on every cache change and keeps tickers with the symbol on either side.
        // Example: BTC matches BTC:USD and ETH:BTC. Each pair string must contain a colon, or
        // currencies[1] is out of bounds.
        return getTickerListObservable()
                .map(tickers -> {
                    List<TradingPair> tradingPairs = new ArrayList<>();
                    for (final Ticker ticker : tickers) {
                        final String[] currencies = ticker.getPair().split(":");
                        if (currencies[0].equals(symbol) || currencies[1].equals(symbol)) {
                            tradingPairs.add(new TradingPair(ticker.getPair(), ticker.getLast()));
                        }
                    }

                    return tradingPairs;
                });
    }

    /**
     * Get the cached list of tickers
     */
    @Override
    public List<Ticker> getTickerList() {
        // Snapshot of the processor's latest list, which starts as the empty default.
        return tickerCache.getValue();
    }


    /**
     * Builds the query to retrieve the Ticker pairs that can be selected by the user:
     * "tickers" followed by each distinct second symbol of the configured pairs, separated by "/".
     */
    private String buildTradeQuery() {
        final StringBuilder tradeQuery = new StringBuilder("tickers");
        // Example: pairs BTC:USD, ETH:USD and BTC:EUR give "tickers/USD/EUR". The trailing "/"
        // added before the check lets the last symbol match too. With no pairs the query is just
        // "tickers".
        for (final CurrencyProfile.Pair pair : configurationProvider.getCurrencyProfile().getPairs()) {
            // Duplicates are skipped by an exact match on the "/"-separated symbols built so far.
            if (!(tradeQuery.toString() + "/").contains("/" + pair.getSymbol2() + "/")) {
                tradeQuery.append("/").append(pair.getSymbol2());
            }
        }
        Logr.i("Trade pair query %s", tradeQuery.toString());
        return tradeQuery.toString();
    }
}
