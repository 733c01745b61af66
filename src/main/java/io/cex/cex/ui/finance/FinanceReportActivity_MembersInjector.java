/*
 * Fills a FinanceReportActivity's injectable fields from seven Providers stored at construction.
 * Each injectMembers call asks every provider for a value, passes the three base-activity
 * dependencies to BaseActivity_MembersInjector's helpers, and assigns the four activity-specific
 * fields through this class's own static setters. The trade-pair preference comes from the binding
 * tagged TRADE_TRADE_PAIR. The public static setters can be called alone to set one field without
 * building an injector.
 */
package io.cex.cex.ui.finance;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.TradePair;

import javax.inject.Named;
import javax.inject.Provider;

public final class FinanceReportActivity_MembersInjector
    implements MembersInjector<FinanceReportActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<DateFormatterUtils> formatterProvider;

  /**
   * Supplies InstrumentsProvider objects for the instrumentProvider field. It is separate from
   * marketProvider, which supplies IMarketProvider.
   */
  private final Provider<InstrumentsProvider> instrumentProvider;

  private final Provider<IMarketProvider> marketProvider;

  private final Provider<Preference<TradePair>> tradePairPrefProvider;

  public FinanceReportActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<DateFormatterUtils> formatterProvider,
      Provider<InstrumentsProvider> instrumentProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<Preference<TradePair>> tradePairPrefProvider) {
    // Assignment only; no dependency is created until injectMembers runs.
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.formatterProvider = formatterProvider;
    this.instrumentProvider = instrumentProvider;
    this.marketProvider = marketProvider;
    this.tradePairPrefProvider = tradePairPrefProvider;
  }

  public static MembersInjector<FinanceReportActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<DateFormatterUtils> formatterProvider,
      Provider<InstrumentsProvider> instrumentProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<Preference<TradePair>> tradePairPrefProvider) {
    return new FinanceReportActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        formatterProvider,
        instrumentProvider,
        marketProvider,
        tradePairPrefProvider);
  }

  @Override
  public void injectMembers(FinanceReportActivity instance) {
    // Base-activity fields are set first, then the activity's own four, in the same order on every
    // call.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    // Each setter writes one field and none reads another, so these four lines don't depend on
    // each other's order.
    injectFormatter(instance, formatterProvider.get());
    injectInstrumentProvider(instance, instrumentProvider.get());
    injectMarketProvider(instance, marketProvider.get());
    injectTradePairPref(instance, tradePairPrefProvider.get());
  }

  public static void injectFormatter(
      FinanceReportActivity instance, DateFormatterUtils formatter) {
    // A direct field write, so the field must be visible to this package and can't be private.
    instance.formatter = formatter;
  }

  public static void injectInstrumentProvider(
      FinanceReportActivity instance, InstrumentsProvider instrumentProvider) {
    instance.instrumentProvider = instrumentProvider;
  }

  public static void injectMarketProvider(
      FinanceReportActivity instance, IMarketProvider marketProvider) {
    instance.marketProvider = marketProvider;
  }

  @Named("TRADE_TRADE_PAIR")
  public static void injectTradePairPref(
      FinanceReportActivity instance, Preference<TradePair> tradePairPref) {
    instance.tradePairPref = tradePairPref;
  }
}
