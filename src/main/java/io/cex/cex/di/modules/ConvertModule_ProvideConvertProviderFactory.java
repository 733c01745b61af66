/*
 * Supplies an IConvertProvider by resolving the network manager and the configuration provider and
 * passing both to ConvertModule.provideConvertProvider. The static provideConvertProvider is the
 * one place where the module is called and its result is checked for null, and get() reaches it
 * after resolving the providers.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IConvertProvider;
import io.cex.cex.network.RxNetworkManager;

import javax.inject.Provider;

public final class ConvertModule_ProvideConvertProviderFactory implements Factory<IConvertProvider> {
  private final ConvertModule module;
  private final Provider<RxNetworkManager> rxNetworkManagerProvider;
  private final Provider<IConfigurationProvider> configurationProvider;

  public ConvertModule_ProvideConvertProviderFactory(
      ConvertModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.module = module;
    this.rxNetworkManagerProvider = rxNetworkManagerProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public IConvertProvider get() {
    // Both providers are resolved on each call, and the module is called again every time.
    return provideConvertProvider(module, rxNetworkManagerProvider.get(), configurationProvider.get());
  }

  public static ConvertModule_ProvideConvertProviderFactory create(
      ConvertModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new ConvertModule_ProvideConvertProviderFactory(module, rxNetworkManagerProvider, configurationProvider);
  }

  public static IConvertProvider provideConvertProvider(
      ConvertModule instance,
      RxNetworkManager rxNetworkManager,
      IConfigurationProvider configurationProvider) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideConvertProvider(rxNetworkManager, configurationProvider));
  }
}
