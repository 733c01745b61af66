/*
 * Supplies an IBalanceProvider by resolving six dependencies and handing them to
 * DataProvidersModule.provideBalanceProvider. The fields mirror that method's parameters in order,
 * and get() resolves them in exactly that order before the static provideBalanceProvider calls the
 * module and rejects a null result. The constructor and create only store references, so no
 * provider is touched until get().
 */
package io.cex.cex.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.DH;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

public final class DataProvidersModule_ProvideBalanceProviderFactory implements Factory<IBalanceProvider> {
  private final DataProvidersModule module;
  /**
   * Provider for the DH value, which is passed through to the module unchanged.
   */
  private final Provider<DH> dhProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<RxNetworkManager> rxNetworkManagerProvider;
  private final Provider<IConfigurationProvider> configurationProvider;
  private final Provider<ValidateUtils> validateUtilsProvider;
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  public DataProvidersModule_ProvideBalanceProviderFactory(
      DataProvidersModule module,
      Provider<DH> dhProvider,
      Provider<Gson> gsonProvider,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider) {
    this.module = module;
    this.dhProvider = dhProvider;
    this.gsonProvider = gsonProvider;
    this.rxNetworkManagerProvider = rxNetworkManagerProvider;
    this.configurationProvider = configurationProvider;
    this.validateUtilsProvider = validateUtilsProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
  }

  @Override
  public IBalanceProvider get() {
    // Arguments follow the module method's parameter order (dh, gson, network, configuration,
    // validation, socket), not the order the balance implementation's constructor uses; the module
    // does that reordering.
    return provideBalanceProvider(module, dhProvider.get(), gsonProvider.get(), rxNetworkManagerProvider.get(), configurationProvider.get(), validateUtilsProvider.get(), socketCommunicatorProvider.get());
  }

  public static DataProvidersModule_ProvideBalanceProviderFactory create(
      DataProvidersModule module,
      Provider<DH> dhProvider,
      Provider<Gson> gsonProvider,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider) {
    // A null provider passed here is only noticed when get() calls it.
    return new DataProvidersModule_ProvideBalanceProviderFactory(module, dhProvider, gsonProvider, rxNetworkManagerProvider, configurationProvider, validateUtilsProvider, socketCommunicatorProvider);
  }

  public static IBalanceProvider provideBalanceProvider(
      DataProvidersModule instance,
      DH dh,
      Gson gson,
      RxNetworkManager rxNetworkManager,
      IConfigurationProvider configurationProvider,
      ValidateUtils validateUtils,
      SocketCommunicator socketCommunicator) {
    // Converts a null module result into a NullPointerException before it can be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBalanceProvider(dh, gson, rxNetworkManager, configurationProvider, validateUtils, socketCommunicator));
  }
}
