/*
 * Supplies an ICardProvider from a single dependency, the network manager. get() resolves it and
 * passes it to the static provideCardProvider, which calls DataProvidersModule.provideCardProvider
 * and rejects a null result.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.network.RxNetworkManager;

import javax.inject.Provider;

public final class DataProvidersModule_ProvideCardProviderFactory implements Factory<ICardProvider> {
  private final DataProvidersModule module;
  private final Provider<RxNetworkManager> rxNetworkManagerProvider;

  public DataProvidersModule_ProvideCardProviderFactory(
      DataProvidersModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider) {
    this.module = module;
    this.rxNetworkManagerProvider = rxNetworkManagerProvider;
  }

  @Override
  public ICardProvider get() {
    // Resolves the network manager on every call, since this factory caches nothing.
    return provideCardProvider(module, rxNetworkManagerProvider.get());
  }

  public static DataProvidersModule_ProvideCardProviderFactory create(
      DataProvidersModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider) {
    return new DataProvidersModule_ProvideCardProviderFactory(module, rxNetworkManagerProvider);
  }

  public static ICardProvider provideCardProvider(
      DataProvidersModule instance,
      RxNetworkManager rxNetworkManager) {
    // A null return from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCardProvider(rxNetworkManager));
  }
}
