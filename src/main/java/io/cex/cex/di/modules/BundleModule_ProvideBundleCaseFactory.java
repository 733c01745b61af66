/*
 * Builds a BundleCase for injection from six dependencies. get() resolves each one from its
 * Provider, then the static provideBundleCase passes them, in the module method's parameter order,
 * to BundleModule.provideBundleCase and refuses a null result. The constructor and create only
 * store the module and providers, so no dependency is resolved until get() runs. The static
 * provideBundleCase can also be called directly with dependencies that are already built, skipping
 * the providers.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.ui.bundles.BundleCase;
import io.cex.cex.ui.bundles.BundleRepository;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

public final class BundleModule_ProvideBundleCaseFactory implements Factory<BundleCase> {
  /**
   * Module instance that does the actual construction; it is set once and shared by all get()
   * calls.
   */
  private final BundleModule module;
  private final Provider<IBalanceProvider> balanceProvider;
  private final Provider<IConfigurationProvider> configurationProvider;
  private final Provider<BundleRepository> bundleRepositoryProvider;
  private final Provider<ValidateUtils> validateUtilsProvider;
  private final Provider<ICardProvider> cardProvider;
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  public BundleModule_ProvideBundleCaseFactory(
      BundleModule module,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<BundleRepository> bundleRepositoryProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<ICardProvider> cardProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider) {
    this.module = module;
    this.balanceProvider = balanceProvider;
    this.configurationProvider = configurationProvider;
    this.bundleRepositoryProvider = bundleRepositoryProvider;
    this.validateUtilsProvider = validateUtilsProvider;
    this.cardProvider = cardProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
  }

  @Override
  public BundleCase get() {
    // Providers are resolved left to right in this order on every call, and nothing is cached
    // here, so repeated calls each ask the module for a BundleCase again.
    return provideBundleCase(module, balanceProvider.get(), configurationProvider.get(), bundleRepositoryProvider.get(), validateUtilsProvider.get(), cardProvider.get(), sharedSessionDataStorageProvider.get());
  }

  public static BundleModule_ProvideBundleCaseFactory create(
      BundleModule module,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<BundleRepository> bundleRepositoryProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<ICardProvider> cardProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider) {
    // Only stores the arguments; a null provider isn't detected here and instead surfaces as a
    // NullPointerException on the first get().
    return new BundleModule_ProvideBundleCaseFactory(module, balanceProvider, configurationProvider, bundleRepositoryProvider, validateUtilsProvider, cardProvider, sharedSessionDataStorageProvider);
  }

  public static BundleCase provideBundleCase(
      BundleModule instance,
      IBalanceProvider balanceProvider,
      IConfigurationProvider configurationProvider,
      BundleRepository bundleRepository,
      ValidateUtils validateUtils,
      ICardProvider cardProvider,
      SharedSessionDataStorage sharedSessionDataStorage) {
    // A null return from the module becomes a NullPointerException here rather than reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideBundleCase(balanceProvider, configurationProvider, bundleRepository, validateUtils, cardProvider, sharedSessionDataStorage));
  }
}
