/*
 * Supplies chart candles for a currency pair written as "FROM:TO" by combining a REST history
 * download, daily-candle requests and socket streams, and saving them all into Realm storage so
 * the chart reads stored candles rather than raw responses. historicalChart is the entry point: it
 * clears storage and cancels running subscriptions when the candle type or pair changes, starts
 * the socket feeds not already running, then downloads one GMT day of history. Every incoming
 * series passes through a generateModel overload that tags each candle with its type and pair and
 * inserts flat candles into time gaps. Subscriptions live in one CompositeDisposable shared across
 * calls.
 */
package io.cex.cex.ui.charts.model;

import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.RequestCandleUpdates;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.bundles.RxTransport;
import io.cex.cex.ui.charts.ChartDailyResponse;
import io.cex.cex.ui.charts.ChartLast120Response;
import io.cex.cex.ui.charts.ChartResponse;
import io.cex.cex.ui.trade.ValidateUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ChartRepository {
    private final RxNetworkManager rxNetworkManager;
    private final SocketCommunicator socketCommunicator;
    private final RealmDbInteractor<CandleOHLCV> storageInteractor;
    private ValidateUtils validateUtils;
    /**
     * Holds every subscription historicalChart starts; it is disposed and replaced when the candle
     * type or pair changes, which also disposes the two tracked Disposables below so the next
     * checks restart them.
     */
    private CompositeDisposable chartDisposable = new CompositeDisposable();
    private final DateFormat df;
    /**
     * Period of the previous historicalChart call; null until the first call, so the first call
     * never clears storage.
     */
    private ChartPeriod prevChartPeriod;
    private String pair = "";
    /**
     * Kept so repeated historicalChart calls do not open a second last-candles subscription while
     * one is still running.
     */
    private Disposable lastCandleDisposable;
    private Disposable currentCandleDisposable;

    public ChartRepository(RxNetworkManager rxNetworkManager, SocketCommunicator socketCommunicator,
                           ValidateUtils validateUtils, RealmDbInteractor<CandleOHLCV> storageInteractor) {
        this.rxNetworkManager = rxNetworkManager;
        this.socketCommunicator = socketCommunicator;
        this.storageInteractor = storageInteractor;
        this.validateUtils = validateUtils;
        // The GMT zone makes the yyyyMMdd day string agree with the GMT day that isToday checks.
        this.df = new SimpleDateFormat("yyyyMMdd", Locale.US);
        this.df.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public Observable<List<CandleOHLCV>> historicalChart(long startTimestamp, ChartPeriod chartPeriod, String pair) {
        // pair must contain ":"; without it the [1] index throws ArrayIndexOutOfBoundsException.
        String fromCurrency = pair.split(":")[0];
        String toCurrency = pair.split(":")[1];

        CandleType candleType = chartPeriod.getCandleType();
        CandleType realCandleType = candleType;

        boolean isToday = isToday(startTimestamp);
        // Switching candle type or pair wipes all stored candles; this matters because the storage
        // query at the end filters by type only, not by pair.
        if (prevChartPeriod != null && (prevChartPeriod.getCandleType() != chartPeriod.getCandleType()
                || !this.pair.equals(pair))) {
            deleteAll();
            chartDisposable.dispose();
            chartDisposable = new CompositeDisposable();
        }

        this.pair = pair;

        if (isToday) {
            // For hourly types on today's date, daily candles are also fetched and saved; the
            // emitted list is ignored because the chart reads them back from storage.
            boolean isHourlyPeriod = CandleType.hourlyCandleType.contains(candleType);
            if (isHourlyPeriod) {
                chartDisposable.add(requestDailyCandles(candleType, fromCurrency, toCurrency).subscribe(candles -> { }, Logr::e));
            }
        }

        // Once requestLastCandle has delivered its single list, the returned Disposable reports
        // disposed, so a later call requests the last candles again.
        if (lastCandleDisposable == null || lastCandleDisposable.isDisposed()) {
            lastCandleDisposable = requestLastCandle(realCandleType, fromCurrency, toCurrency);
            chartDisposable.add(lastCandleDisposable);
        }
        // Only minute charts get the live current-candle stream.
        if (candleType == CandleType.MIN && (currentCandleDisposable == null || currentCandleDisposable.isDisposed())) {
            currentCandleDisposable = currentCandle(fromCurrency + ":" + toCurrency).subscribe(c -> { }, Logr::e);
            chartDisposable.add(currentCandleDisposable);
        }

        prevChartPeriod = chartPeriod;

        // Moves the start back before it is formatted as a day string; see getLastLoadPeriod.
        startTimestamp = getLastLoadPeriod(startTimestamp, isToday, realCandleType);

        long delay = isToday ? 100 : 0;
        return historicalChart(df.format(new Date(startTimestamp)),
                fromCurrency, toCurrency)
                .map(c -> extractCandles(c, realCandleType))
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ch -> {
                    Logr.d("CHARTS historicalChart here");
                    // Saves the downloaded candles, then switches to a storage query of this type
                    // sorted by time, so subscribers see stored data, which can include candles
                    // written by the socket and daily pipelines of the same type.
                    storageInteractor.putOrUpdate(ch, CandleOHLCV.class);
                    return storageInteractor
                            .queryAllSycWuthUpdates(CandleOHLCV.class, "type", realCandleType.name(), "time").toObservable();
                });
    }


    /**
     * combineLatest emits when either the minute timer ticks or the socket sends a candle for
     * pair, but only after both have emitted once; the timer fires at once on subscription.
     */
    public Observable<CandleOHLCV> currentCandle(String pair) {
        Logr.d("CHARTS currentCandle here");
        return Observable.combineLatest(Observable.interval(0, 1, TimeUnit.MINUTES)
                        .observeOn(AndroidSchedulers.mainThread()),
                socketCommunicator.subscribeToCurrentCandle().filter(filter -> filter.getPair().equals(pair)),
                new BiFunction<Long, CandleOHLCV, CandleOHLCV>() {
                    // Last socket candle seen; shared by every apply call of one currentCandle
                    // result.
                    CandleOHLCV candleOHLCV = null;

                    @Override
                    public CandleOHLCV apply(Long time, CandleOHLCV result) {
                        if (candleOHLCV != null) {
                            // The same object again means the timer ticked with no new socket
                            // candle, so a flat candle one range later at the last close is
                            // emitted. Example: a minute candle at T closing at 5 yields a candle
                            // at T plus one minute with close 5. The stored reference is not
                            // replaced, so further idle ticks build from the same socket candle.
                            if (candleOHLCV == result) {
                                CandleType candleType = result.getCandleType();
                                CandleOHLCV newCandle = new CandleOHLCV(result.getTime() + candleType.getRange(), result.getClose());
                                newCandle.generateInitialData(candleType, result.getPair());
                                return newCandle;
                            }
                        }
                        candleOHLCV = result;
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(candleOHLCV -> storageInteractor.putOrUpdate(candleOHLCV, CandleOHLCV.class));
    }

    /**
     * Passes the socket's 24-hour candle stream through, delivered on the main thread.
     */
    public Observable<CandleOHLCV> subscribeTo24Change() {
        return socketCommunicator.subscribeToCandle24()
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Example: for a daily type, a start at 00:00 GMT minus one hour formats as the previous day's
     * yyyyMMdd; today, hourly and weekly move back a full day. Today is checked first, so an
     * unknown type on today does not throw; otherwise a type outside the three sets throws
     * IllegalStateException.
     */
    private long getLastLoadPeriod(long timestamp, boolean isToday, CandleType candleType) {
        if (isToday) {
            timestamp = timestamp - TimeUnit.DAYS.toMillis(1);
            return timestamp;
        } else if (CandleType.hourlyCandleType.contains(candleType)) {
            timestamp = timestamp - TimeUnit.DAYS.toMillis(1);
            return timestamp;
        } else if (CandleType.dailyCandleType.contains(candleType)) {
            timestamp = timestamp - TimeUnit.HOURS.toMillis(1);
            return timestamp;
        } else if (CandleType.weeklyCandleType.contains(candleType)) {
            timestamp = timestamp - TimeUnit.DAYS.toMillis(1);
            return timestamp;
        } else {
            throw new IllegalStateException("Unsupported candle type");
        }
    }


    /**
     * Compares year and day-of-year in GMT, so today follows the GMT date, not the device's local
     * date.
     */
    private boolean isToday(long timestamp) {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar selectedDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        selectedDate.setTimeInMillis(timestamp);
        boolean isToday = today.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR);
        return isToday;
    }


    /**
     * between includes both ends; copyFromRealm gives detached copies, so the list stays readable
     * after the realm is closed in finally.
     */
    private List<CandleOHLCV> queryAllSync(long timestampStart, long timestampEnd, String type, String pair) {
        List<CandleOHLCV> list;
        Realm realm = storageInteractor.getRealm(CandleOHLCV.class);
        try {
            RealmResults<CandleOHLCV> resultQuery = realm.where(CandleOHLCV.class)
                    .between("time", timestampStart, timestampEnd)
                    .equalTo("type", type)
                    .equalTo("pair", pair)
                    .sort("time")
                    .findAll();
            list = resultQuery == null ? null : realm.copyFromRealm(resultQuery);
        } finally {
            realm.close();
        }
        return list;
    }


    public boolean hasCandles() {
        return storageInteractor.hasItems(CandleOHLCV.class);
    }

    public void deleteAll() {
        storageInteractor.delete(CandleOHLCV.class);
    }


    //data

    private Observable<ChartResponse> historicalChart(String period, String fromCurrency, String toCurrency) {
        // Downloads the day of history named by period and fills its gaps before anything reads
        // it.
        return rxNetworkManager.getAppApi()
                .charts(period, fromCurrency, toCurrency)
                .map(c -> generateModel(c, fromCurrency + ":" + toCurrency));
    }


    private Observable<ChartDailyResponse> dailyChart(CandleType candleType, String fromCurrency, String toCurrency) {
        // A reply with an empty candle list is filtered out, so this then emits nothing.
        return rxNetworkManager.getAppApi()
                .chartsDaily(candleType.getRequestSymbol(), fromCurrency, toCurrency)
                .map(c -> generateModel(c, candleType, fromCurrency + ":" + toCurrency))
                .filter(c -> !c.getDailyCandles().isEmpty());
    }


    /**
     * If dailyChart emits nothing, toList still emits an empty list, which is passed on to
     * putOrUpdate.
     */
    private Observable<List<CandleOHLCV>> requestDailyCandles(CandleType candleType, String fromCurrency, String toCurrency) {
        return dailyChart(candleType, fromCurrency, toCurrency)
                .map(ChartDailyResponse::getDailyCandles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::fromIterable)
                .map(candleOHLCV -> {
                    // Rounds each value through formatAmount for fromCurrency and parses it back;
                    // a string Double.valueOf cannot parse raises an error that ends at Logr::e.
                    candleOHLCV.setValue(Double.valueOf(validateUtils.formatAmount(String.valueOf(candleOHLCV.getValue()), fromCurrency)));
                    return candleOHLCV;
                }).toList().toObservable().doOnNext(candles -> {
                    storageInteractor.putOrUpdate(candles, CandleOHLCV.class);
                });
    }


    private Disposable requestLastCandle(CandleType candleType, String fromCurrency, String toCurrency) {
        // Because of take(1), only the first non-empty reply is used and the stream then
        // completes.
        Disposable disposable = socketCommunicator
                .subscribeToLast120Candles()
                .map(RxTransport::getPayload)
                .filter(response -> !response.getLast120Candles().isEmpty())
                .map(res -> generateModel(res, candleType, fromCurrency + ":" + toCurrency))
                .map(ChartLast120Response::getLast120Candles)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .map(candleOHLCVs -> {
                    CandleOHLCV candleOHLCV = candleOHLCVs.get(candleOHLCVs.size() - 1);
                    // Extends the series with flat candles up to the current time before storing.
                    generateTail(fromCurrency, toCurrency, candleOHLCVs, candleOHLCV, System.currentTimeMillis());
                    return candleOHLCVs;
                })
                .doOnNext(lastCandles -> {
                    CandleOHLCV lastCandle = lastCandles.get(lastCandles.size() - 1);
                    // The newest candle, possibly a generated one, is pushed into the
                    // communicator's current-candle queue.
                    socketCommunicator.getCurrentCandleQueue().onNext(lastCandle);
                })
                .flatMap(Observable::fromIterable)
                .map(candleOHLCV -> {
                    candleOHLCV.setValue(Double.valueOf(validateUtils.formatAmount(String.valueOf(candleOHLCV.getValue()), fromCurrency)));
                    return candleOHLCV;
                })
                .toList()
                .subscribe(candleOHLCVs -> {
                    storageInteractor.putOrUpdate(candleOHLCVs, CandleOHLCV.class);
                    // Marks the reply as consumed once it has been stored.
                    socketCommunicator.last120CandlesRead();
                }, Logr::e);
        // Sent after the subscription above exists, so the pipeline is already listening when the
        // reply arrives.
        socketCommunicator.addRequest(new RequestCandleUpdates(candleType, fromCurrency, toCurrency));

        return disposable;
    }


    // Appends flat candles after the last one until the current time is reached
    private void generateTail(String fromCurrency, String toCurrency, ArrayList<CandleOHLCV> candleOHLCVs, CandleOHLCV candleOHLCV, long currentTime) {
        // Recurses once per missing candle and stops when the last candle is within one range of
        // currentTime. Example: range 60000 ms, last at T, now T+150000: adds T+60000 and
        // T+120000, then 30000 is not over the range and it stops.
        if (currentTime - candleOHLCV.getTime() > candleOHLCV.getCandleType().getRange()) {
            CandleOHLCV newCandle = new CandleOHLCV(candleOHLCV.getTime() + candleOHLCV.getCandleType().getRange(), candleOHLCV.getClose());
            newCandle.generateInitialData(candleOHLCV.getCandleType(), fromCurrency + ":" + toCurrency);
            candleOHLCVs.add(newCandle);
            generateTail(fromCurrency, toCurrency, candleOHLCVs, newCandle, currentTime);
        }
    }

    public void disconnectFromCandleUpdates() {
        socketCommunicator.retryToConnect();
    }



    ///// DATA VALIDATIION /////

    // fills gaps in the candle series with flat candles carrying the previous close
    private ChartResponse generateModel(ChartResponse model, String pair) {
        // With no minute candles the whole response, hour and day lists included, is returned
        // untouched.
        if (model.getMinCandles().isEmpty()) return model;

        //generate defaults min
        List<CandleOHLCV> minCandles = model.getMinCandles();
        CandleOHLCV candleOHLCV = minCandles.get(0);
        long previousTime = candleOHLCV.getTime();
        long countMills = TimeUnit.MINUTES.toMillis(1);
        // Calendar.getInstance uses the device's default zone here, not the GMT used elsewhere.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(previousTime);
        int minuteOfHour = cal.get(Calendar.MINUTE);
        // Prepends one candle per minute already passed in the hour, so the series starts on the
        // hour. Example: a first candle at 14 minutes past gets 14 earlier candles, :00 through
        // :13, all with its close.
        for (int i = 0; i < minuteOfHour; i++) {
            candleOHLCV = new CandleOHLCV(candleOHLCV.getTime() - countMills, candleOHLCV.getClose());
            candleOHLCV.generateInitialData(CandleType.MIN, pair);
            model.getMinCandles().add(0, candleOHLCV);
        }

        List<CandleOHLCV> minCandles2 = model.getMinCandles();
        for (int i = 0; i < minCandles2.size(); i++) {
            CandleOHLCV c = minCandles2.get(i);
            c.generateInitialData(CandleType.MIN, pair);
            // A gap over one minute gets a candle one minute before c with c's close; i-- rechecks
            // that inserted candle, so longer gaps fill backwards one step at a time. Example:
            // previous at 10:00 and c at 10:03 inserts 10:02, then 10:01, both with the 10:03
            // close.
            if (c.getTime() - previousTime > countMills) {
                CandleOHLCV candle = new CandleOHLCV(c.getTime() - countMills, c.getClose());
                candle.generateInitialData(CandleType.MIN, pair);
                model.getMinCandles().add(i, candle);
                i--;
            } else {
                previousTime = c.getTime();
            }
        }

        // The list grows by one each pass, so appending stops once it holds 1441 candles; a list
        // already that long is left as is. Example: 1000 candles gets 441 appended ones, each a
        // minute after the last at the same close.
        for (int i = model.getMinCandles().size() - 1; i < 1440; i++) {
            candleOHLCV = model.getMinCandles().get(i);
            CandleOHLCV c = null;
            c = new CandleOHLCV(candleOHLCV.getTime() + countMills, candleOHLCV.getClose());
            c.generateInitialData(CandleType.MIN, pair);
            model.getMinCandles().add(c);
        }

        // Hour candles are gap-filled the same way in one-hour steps; get(0) needs a non-empty
        // hour list.
        previousTime = model.getHourCandles().get(0).getTime();
        countMills = TimeUnit.HOURS.toMillis(1);
        for (int i = 0; i < model.getHourCandles().size(); i++) {
            CandleOHLCV c = model.getHourCandles().get(i);
            c.generateInitialData(CandleType.HOUR, pair);
            if (c.getTime() - previousTime > countMills) {
                CandleOHLCV candle = new CandleOHLCV(c.getTime() - countMills, c.getClose());
                candle.generateInitialData(CandleType.HOUR, pair);
                model.getHourCandles().add(i, candle);
                i--;
            } else {
                previousTime = c.getTime();
            }
        }

        // Same gap fill for day candles in one-day steps; get(0) needs a non-empty day list.
        previousTime = model.getDayCandles().get(0).getTime();
        countMills = TimeUnit.DAYS.toMillis(1);
        for (int i = 0; i < model.getDayCandles().size(); i++) {
            CandleOHLCV c = model.getDayCandles().get(i);
            c.generateInitialData(CandleType.DAY, pair);
            if (c.getTime() - previousTime > countMills) {
                CandleOHLCV candle = new CandleOHLCV(c.getTime() - countMills, c.getClose());
                candle.generateInitialData(CandleType.DAY, pair);
                model.getDayCandles().add(i, candle);
                i--;
            } else {
                previousTime = c.getTime();
            }
        }
        return model;
    }


    private List<CandleOHLCV> extractCandles(ChartResponse chartResponse, CandleType candleType) {
        return chartResponse.getCandles(candleType);
    }


    private ChartDailyResponse generateModel(ChartDailyResponse model, CandleType candleType, String pair) {
        if (model.getDailyCandles().isEmpty()) return model;
        long previousTime = model.getDailyCandles().get(0).getTime();
        // The step is the candle type's own range, so the same fill works for any daily-request
        // type.
        long countMills = candleType.getRange();
        for (int i = 0; i < model.getDailyCandles().size(); i++) {
            CandleOHLCV c = model.getDailyCandles().get(i);
            c.generateInitialData(candleType, pair);
            if (c.getTime() - previousTime > countMills) {
                CandleOHLCV candle = new CandleOHLCV(c.getTime() - countMills, c.getClose());
                candle.generateInitialData(candleType, pair);
                model.getDailyCandles().add(i, candle);
                i--;
            } else {
                previousTime = c.getTime();
            }
        }
        return model;
    }


    private ChartLast120Response generateModel(ChartLast120Response model, CandleType candleType, String pair) {
        // No empty check here; requestLastCandle filters out empty replies before calling this.
        long previousTime = model.getLast120Candles().get(0).getTime();
        long countMills = candleType.getRange();
        for (int i = 0; i < model.getLast120Candles().size(); i++) {
            CandleOHLCV c = model.getLast120Candles().get(i);
            c.generateInitialData(candleType, pair);
            if (c.getTime() - previousTime > countMills) {
                CandleOHLCV candle = new CandleOHLCV(c.getTime() - countMills, c.getClose());
                candle.generateInitialData(candleType, pair);
                model.getLast120Candles().add(i, candle);
                i--;
            } else {
                previousTime = c.getTime();
            }
        }
        return model;
    }


}
