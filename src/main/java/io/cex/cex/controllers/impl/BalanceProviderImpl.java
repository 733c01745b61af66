/*
 * Shared base for balance providers: it holds the latest Balance snapshot and caches of finance
 * reports, commissions and per-currency limit reports, leaving the rest of IBalanceProvider to
 * subclasses. update asks the socket for a fresh balance, and the protected balance field, which
 * this class only ever resets to null, feeds every balance getter. synchronizeLimits fetches
 * account usage over HTTP and files the report under (currency, instrument) in the withdrawal or
 * the deposit map, which getLimitReport then reads.
 */
package io.cex.cex.controllers.impl;

import android.util.Pair;

import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.Commission;
import io.cex.cex.models.FinanceOperation;
import io.cex.cex.models.FinanceReport;
import io.cex.cex.models.LimitReport;
import io.cex.cex.models.Status;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.requests.AccountUsageRequestObject;
import io.cex.cex.network.requests.Direction;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.network.web.sockets.models.Balance;
import io.cex.cex.network.web.sockets.models.GetBalanceRequest;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BalanceProviderImpl implements IBalanceProvider {

    /**
     * Sentinel returned by getBalance for a currency absent from a loaded snapshot, distinct from
     * the "0" returned before any snapshot exists.
     */
    private final static String UNKNOWN_BALANCE = "-1";
    private final SocketCommunicator socketCommunicator;
    protected Balance balance;
    protected Map<String, FinanceReport> financeReportMap;
    /**
     * Both maps are keyed by (currency, instrumentID); OUT holds withdrawal limits and IN
     * everything else. They are synchronized wrappers because synchronizeLimits writes them from a
     * callback that runs on RxJava's computation scheduler.
     */
    private final Map<Pair<String, String>, LimitReport> limitReportMapIN, limitReportMapOUT;
    protected Map<String, Commission> commissionMap;
    private final RxNetworkManager networkManager;

    public BalanceProviderImpl(RxNetworkManager networkManager, SocketCommunicator socketCommunicator) {
        this.socketCommunicator = socketCommunicator;
        financeReportMap = new HashMap<>();
        limitReportMapIN = Collections.synchronizedMap(new HashMap<>());
        limitReportMapOUT = Collections.synchronizedMap(new HashMap<>());
        commissionMap = new HashMap<>();
        this.networkManager = networkManager;
    }

    @Override
    public void update() {
        socketCommunicator.addRequest(new GetBalanceRequest());
    }

    @Override
    public void synchronizeLimits(final String curr, final Direction direction,final String instrumentID) {
        Logr.i("Synchronize limits " + curr);
        // The response is held for 500 ms on the computation scheduler before the callback stores
        // it. Errors are only logged, so any earlier report for that key stays in place.
        networkManager.getAppApi()
                .getAccountUsage(new AccountUsageRequestObject(direction.getAlias(), curr,instrumentID))
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribe(limitResponse -> {
                    // Every direction other than WITHDRAWAL lands in the IN map.
                    if (Direction.WITHDRAWAL == direction) {
                        limitReportMapOUT.put(Pair.create(curr, instrumentID), limitResponse.getData());
                    } else {
                        limitReportMapIN.put(Pair.create(curr, instrumentID), limitResponse.getData());
                    }
                }, Logr::e);
    }

    @Override
    public String getBalance(String curr) {
        // There are three outcomes. With no snapshot the result is "0"; with a snapshot lacking
        // the currency it is "-1"; otherwise it is the stored string. For example, with balance
        // {BTC: "0.5"}, BTC gives "0.5" and ETH gives "-1".
        return balance == null ? "0" : balance.getBalance().get(curr) == null ? UNKNOWN_BALANCE : balance.getBalance().get(curr);
    }

    @Override
    public Boolean isBalanceSetUp(String curr) {
        // False only for the "-1" sentinel, so this is true before any snapshot has loaded, when
        // getBalance returns "0".
        return !getBalance(curr).equals(UNKNOWN_BALANCE);
    }

    @Override
    public Observable<String> getSymbolBalance(String symbol) {
        // Wraps the value cached at call time; it emits once and completes, and does not follow
        // later balance updates.
        return Observable.just(getBalance(symbol));
    }

    @Override
    public String getOBalance(String curr) {
        // Unlike getBalance, a missing currency also yields "0", so an absent entry looks the same
        // as a zero balance.
        return balance == null ? "0" : balance.getObalance().get(curr) == null ? "0" : balance.getObalance().get(curr);
    }

    @Override
    public FinanceReport getFinanceReport(String curr) {
        return financeReportMap.get(curr);
    }

    @Override
    public LimitReport getLimitReport(String curr,String instrumentID, Direction direction) {
        // The key must match what synchronizeLimits stored, including the same instrumentID; the
        // result is null when no report has arrived for it.
        return (Direction.WITHDRAWAL == direction ? limitReportMapOUT : limitReportMapIN).get(Pair.create(curr,instrumentID));
    }

    @Override
    public Map<String, String> getAllCurrencyBalance() {
        // Falls back to an immutable empty map before any snapshot exists.
        return balance == null ? Collections.emptyMap() : balance.getBalance();
    }

    @Override
    public Map<String, String> getAllOBalance() {
        return balance == null ? Collections.emptyMap() : balance.getObalance();
    }

    @Override
    public void clear() {
        // With the snapshot nulled, the balance getters return "0" until a new one is stored.
        balance = null;
        clearLimits();
        clearFinance();
    }

    @Override
    public void clearFinance() {
        financeReportMap.clear();
    }

    @Override
    public void clearLimits() {
        limitReportMapIN.clear();
        limitReportMapOUT.clear();
    }

    /**
     * Builds size identical sample deposit operations, each carrying size as its first field, and
     * stores them as the BTC report, replacing any existing one.
     */
    private void testFinanceReport(int size) {
        ArrayList<FinanceOperation> financeOperationList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            financeOperationList.add(new FinanceOperation(
                    "" + size,
                    "deposit",
                    "2016-09-16T13:17:46.702Z",
                    "sample_user",
                    "",
                    "",
                    "",
                    "89.00000000",
                    "37053.16000000",
                    "USD",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    Status.approved,
                    "XXXX-XXXX-XXXX-0019",
                    "card",
                    "126",
                    "ecp"));
        }
        FinanceReport financeReport = new FinanceReport(false, financeOperationList);
        financeReportMap.put("BTC", financeReport);
    }

}
