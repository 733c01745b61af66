/*
 * Fills a CurrencyListActivity's injected fields from four Providers stored at construction. Each
 * injectMembers call takes one value per Provider and writes the three inherited fields through
 * BaseActivity_MembersInjector's static setters. It then sets instrumentProvider through this
 * class's own setter.
 */
package io.cex.cex.ui.io;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

/**
 * Dagger members injector for CurrencyListActivity.
 */
public final class CurrencyListActivity_MembersInjector implements MembersInjector<CurrencyListActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Despite the name lacking a Provider suffix, this field holds a Provider, and injectMembers
   * unwraps it with get().
   */
  private final Provider<InstrumentsProvider> instrumentProvider;

  public CurrencyListActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<InstrumentsProvider> instrumentProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.instrumentProvider = instrumentProvider;
  }

  public static MembersInjector<CurrencyListActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<InstrumentsProvider> instrumentProvider) {
    return new CurrencyListActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        instrumentProvider);
  }

  @Override
  public void injectMembers(CurrencyListActivity instance) {
    // The base-activity fields are written first through the shared BaseActivity setters, so
    // instrumentProvider is always set last.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectInstrumentProvider(instance, instrumentProvider.get());
  }

  /**
   * This setter is static, so other generated code can set this field alone. It assigns directly,
   * which works because a Kotlin lateinit var exposes its backing field with the setter's
   * visibility.
   */
  public static void injectInstrumentProvider(
      CurrencyListActivity instance,
      InstrumentsProvider instrumentProvider) {
    instance.instrumentProvider = instrumentProvider;
  }
}
