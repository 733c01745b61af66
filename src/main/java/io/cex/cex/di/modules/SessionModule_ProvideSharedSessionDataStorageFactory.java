/*
 * Builds SharedSessionDataStorage from five providers: balance, configuration, market, orders and
 * card. The constructor only stores them. get resolves each once, in that order, and passes the
 * results to SessionModule.provideSharedSessionDataStorage. The static create and
 * provideSharedSessionDataStorage repeat that parameter order, which must match the module method.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.IOrdersProvider;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideSharedSessionDataStorage.
 */
public final class SessionModule_ProvideSharedSessionDataStorageFactory implements Factory<SharedSessionDataStorage> {
  /**
   * Held for the factory's lifetime and used on every get.
   */
  private final SessionModule module;

  private final Provider<IBalanceProvider> balanceProvider;

  /**
   * IConfigurationProvider is the one dependency this factory shares by type with
   * SessionModule_ProvideProfileCaseFactory.
   */
  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<IMarketProvider> marketProvider;

  private final Provider<IOrdersProvider> ordersProvider;

  private final Provider<ICardProvider> cardProvider;

  public SessionModule_ProvideSharedSessionDataStorageFactory(
      SessionModule module,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<IOrdersProvider> ordersProvider,
      Provider<ICardProvider> cardProvider) {
    this.module = module;
    this.balanceProvider = balanceProvider;
    this.configurationProvider = configurationProvider;
    this.marketProvider = marketProvider;
    this.ordersProvider = ordersProvider;
    this.cardProvider = cardProvider;
  }

  @Override
  public SharedSessionDataStorage get() {
    // A provider that throws stops resolution here, so later providers are not asked and the
    // module method is not called.
    return provideSharedSessionDataStorage(
        module,
        balanceProvider.get(),
        configurationProvider.get(),
        marketProvider.get(),
        ordersProvider.get(),
        cardProvider.get());
  }

  public static SessionModule_ProvideSharedSessionDataStorageFactory create(
      SessionModule module,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<IOrdersProvider> ordersProvider,
      Provider<ICardProvider> cardProvider) {
    return new SessionModule_ProvideSharedSessionDataStorageFactory(
        module,
        balanceProvider,
        configurationProvider,
        marketProvider,
        ordersProvider,
        cardProvider);
  }

  /**
   * Static path for calling the module with ready dependencies; takes the same five values in the
   * same order as get resolves them.
   */
  public static SharedSessionDataStorage provideSharedSessionDataStorage(
      SessionModule instance,
      IBalanceProvider balanceProvider,
      IConfigurationProvider configurationProvider,
      IMarketProvider marketProvider,
      IOrdersProvider ordersProvider,
      ICardProvider cardProvider) {
    // A null from the module throws NullPointerException, so no null storage is injected.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSharedSessionDataStorage(balanceProvider, configurationProvider, marketProvider, ordersProvider, cardProvider));
  }
}
