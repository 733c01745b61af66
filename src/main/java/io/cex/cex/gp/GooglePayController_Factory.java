/*
 * Builds GooglePayController objects for Dagger: the factory keeps one Provider for each
 * constructor argument, and each get() pulls a value from every provider and hands them to
 * newInstance, which calls the constructor. create wraps a set of providers into a factory.
 * newInstance lets callers build a controller from values they have already resolved. Whether each
 * controller gets new or shared dependencies depends only on the providers supplied.
 */
package io.cex.cex.gp;

import dagger.internal.Factory;

import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class GooglePayController_Factory implements Factory<GooglePayController> {
  private final Provider<InstrumentsProvider> instrumentsProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<IBalanceProvider> balanceProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  public GooglePayController_Factory(Provider<InstrumentsProvider> instrumentsProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IBalanceProvider> balanceProvider, Provider<ProfileCase> profileCaseProvider) {
    this.instrumentsProvider = instrumentsProvider;
    this.configurationProvider = configurationProvider;
    this.balanceProvider = balanceProvider;
    this.profileCaseProvider = profileCaseProvider;
  }

  @Override
  public GooglePayController get() {
    // The providers are asked again on every call, in constructor-argument order, so the factory
    // itself caches no instance.
    return newInstance(instrumentsProvider.get(), configurationProvider.get(), balanceProvider.get(), profileCaseProvider.get());
  }

  public static GooglePayController_Factory create(Provider<InstrumentsProvider> instrumentsProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IBalanceProvider> balanceProvider, Provider<ProfileCase> profileCaseProvider) {
    return new GooglePayController_Factory(instrumentsProvider, configurationProvider, balanceProvider, profileCaseProvider);
  }

  public static GooglePayController newInstance(InstrumentsProvider instrumentsProvider,
      IConfigurationProvider configurationProvider, IBalanceProvider balanceProvider,
      ProfileCase profileCase) {
    return new GooglePayController(instrumentsProvider, configurationProvider, balanceProvider, profileCase);
  }
}
