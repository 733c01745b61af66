/*
 * Contract for account money operations: balance snapshots (regular and OBalance) pushed in
 * through the update methods and read back as strings, commissions, currency exchange and its
 * estimate, deposits, withdrawals, limits, finance history and deposit addresses. Server-bound
 * operations return RxJava Observables, while cached reads return plain values at once. In
 * BalanceProviderImpl, getLimitReport returns only what synchronizeLimits has stored, and the
 * clear methods empty those caches.
 */
package io.cex.cex.controllers;

import io.cex.cex.models.Commission;
import io.cex.cex.models.ExchangeResult;
import io.cex.cex.models.FinanceReport;
import io.cex.cex.models.LimitReport;
import io.cex.cex.models.MyFee;
import io.cex.cex.models.db.Address;
import io.cex.cex.network.requests.Direction;
import io.cex.cex.network.responses.DefaultResponse;
import io.cex.cex.network.responses.DepositResponse;
import io.cex.cex.network.responses.Limits;
import io.cex.cex.network.responses.WithdrawalResponse;
import io.cex.cex.network.web.sockets.models.UpdateBalance;
import io.cex.cex.ui.notification.center.adapter.NotificationListItem;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface IBalanceProvider {

    /**
     * In BalanceProviderImpl this only queues a GetBalanceRequest on the socket; the new balance
     * arrives later, not as a return value.
     */
    void update();

    void update(UpdateBalance balance);

    Observable<Commission> getCommission(String currency, Direction direction,String instrumentID);

    Commission getCommission(String currency);

    Observable<ExchangeResult> exchange(String fromCurrency, String toCurrency, String amount);

    Observable<ExchangeResult> exchangeEstimate(String fromCurrency, String toCurrency, String amount);

    void updateOBalance(UpdateBalance obalance);

    Observable<DefaultResponse<Object>> uploadPhoto(String path, String type, String requestID);

    Observable<DepositResponse> verifyGooglePay(
            String currency,
            String amount,
            String provider,
            String instrumentId,
            String paymentToken,
            String bundleId
    );
    Observable<DepositResponse> deposit(
            String currency,
            String amount,
            String provider,
            String instrumentId,
            String dossierId,
            String cvv,
            String bundleId
    );

    Observable<DefaultResponse<Object>> withdraw(
            String curr,
            String amount,
            String address,
            String pin,
            Pair<String, String> instrumentProvider,
            String tag
    );

    Observable<DefaultResponse<WithdrawalResponse>> withdraw(
            String curr,
            String amount,
            String provider,
            String instrumentId,
            String dossierId,
            String pin
    );

    Observable<DefaultResponse<WithdrawalResponse>> withdraw(
            String curr,
            String amount,
            String provider,
            String instrumentId,
            String dossierId,
            String pin,
            String bundleID
    );



    Map<String, String> getAllCurrencyBalance();

    Map<String, String> getAllOBalance();

    Observable<MyFee> requestFeeObservable();

    /**
     * Returns nothing; in BalanceProviderImpl the fetched report becomes readable through
     * getLimitReport for the same currency, instrument and direction once the request completes.
     */
    void synchronizeLimits(String currency, Direction direction, String instrumentID);

    @Deprecated
    Observable<Limits> getLimits(String currency,String instrumentID);

    Observable<Limits> getLimitsWithdrawal(String currency);
    Observable<Limits> getLimitsDeposit(String currency);

    Observable<FinanceReport> synchronizeFinanceHistory(final String currency);

    Observable<HashMap<String, Address>> fetchDepositAddress(String currency);

    /**
     * BalanceProviderImpl returns "0" before any snapshot exists and "-1" for a currency missing
     * from a loaded snapshot; isBalanceSetUp tells these apart.
     */
    String getBalance(String currency);

    String getBalanceFormatted(String currency);

    String getOBalance(String currency);

    Observable<String> getSymbolBalance(String symbol);

    FinanceReport getFinanceReport(String currency);

    LimitReport getLimitReport(String currency,String instrumentID, Direction direction);

    /**
     * As a BehaviorSubject it hands each new subscriber the latest emitted value right away.
     */
    BehaviorSubject<Object> getBalanceObservable();

    /**
     * In BalanceProviderImpl this drops the balance snapshot and empties both the limit and
     * finance caches.
     */
    void clear();

    void clearFinance();

    void clearLimits();

    Observable<List<NotificationListItem>> requestNotificationList();

    Boolean isBalanceSetUp(String currency);
}
