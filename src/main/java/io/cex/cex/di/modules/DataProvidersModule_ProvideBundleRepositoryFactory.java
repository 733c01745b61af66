/*
 * Supplies a BundleRepository by resolving the socket communicator, the configuration provider and
 * the validation helper and passing them to DataProvidersModule.provideBundleRepository. get()
 * does the resolution each time it is called. The static provideBundleRepository does the module
 * call and the null check, so it can be reused with dependencies that are already resolved.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.bundles.BundleRepository;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

public final class DataProvidersModule_ProvideBundleRepositoryFactory implements Factory<BundleRepository> {
  /**
   * Module instance that builds the repository; it is shared across all get() calls of this
   * factory.
   */
  private final DataProvidersModule module;
  private final Provider<SocketCommunicator> socketCommunicatorProvider;
  private final Provider<IConfigurationProvider> configurationProvider;
  private final Provider<ValidateUtils> validateUtilsProvider;

  public DataProvidersModule_ProvideBundleRepositoryFactory(
      DataProvidersModule module,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ValidateUtils> validateUtilsProvider) {
    this.module = module;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.configurationProvider = configurationProvider;
    this.validateUtilsProvider = validateUtilsProvider;
  }

  @Override
  public BundleRepository get() {
    // No instance is kept between calls; each get() resolves the three providers and calls the
    // module again.
    return provideBundleRepository(module, socketCommunicatorProvider.get(), configurationProvider.get(), validateUtilsProvider.get());
  }

  public static DataProvidersModule_ProvideBundleRepositoryFactory create(
      DataProvidersModule module,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ValidateUtils> validateUtilsProvider) {
    return new DataProvidersModule_ProvideBundleRepositoryFactory(module, socketCommunicatorProvider, configurationProvider, validateUtilsProvider);
  }

  public static BundleRepository provideBundleRepository(
      DataProvidersModule instance,
      SocketCommunicator socketCommunicator,
      IConfigurationProvider configurationProvider,
      ValidateUtils validateUtils) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBundleRepository(socketCommunicator, configurationProvider, validateUtils));
  }
}
