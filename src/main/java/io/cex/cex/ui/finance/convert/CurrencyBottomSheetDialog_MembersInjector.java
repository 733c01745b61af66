/*
 * Sets CurrencyBottomSheetDialog's balance and configuration fields from two Providers stored at
 * construction. injectMembers asks each provider for a value on every call and assigns them
 * through the static setters, with no base-class step.
 */
package io.cex.cex.ui.finance.convert;

import dagger.MembersInjector;

import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;

import javax.inject.Provider;

public final class CurrencyBottomSheetDialog_MembersInjector
    implements MembersInjector<CurrencyBottomSheetDialog> {
  private final Provider<IBalanceProvider> balanceProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  public CurrencyBottomSheetDialog_MembersInjector(
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.balanceProvider = balanceProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<CurrencyBottomSheetDialog> create(
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new CurrencyBottomSheetDialog_MembersInjector(balanceProvider, configurationProvider);
  }

  @Override
  public void injectMembers(CurrencyBottomSheetDialog instance) {
    // The two setters are independent assignments, so their order doesn't affect the result. Each
    // field is overwritten if injectMembers runs again.
    injectBalanceProvider(instance, balanceProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
  }

  public static void injectBalanceProvider(
      CurrencyBottomSheetDialog instance, IBalanceProvider balanceProvider) {
    // A direct field write, so the field must be visible to this package and can't be private.
    instance.balanceProvider = balanceProvider;
  }

  public static void injectConfigurationProvider(
      CurrencyBottomSheetDialog instance, IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
