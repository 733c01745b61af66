/*
 * Fills the balance provider and bundle case fields of a BundleCurrencyBottomSheetDialog. Each
 * injectMembers call resolves both providers once and assigns the values through the two static
 * setters. The same setters can be used to set either field alone.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.controllers.IBalanceProvider;

import javax.inject.Provider;

/**
 * Dagger members injector for BundleCurrencyBottomSheetDialog.
 */
public final class BundleCurrencyBottomSheetDialog_MembersInjector implements MembersInjector<BundleCurrencyBottomSheetDialog> {
  private final Provider<IBalanceProvider> balanceProvider;

  private final Provider<BundleCase> bundleCaseProvider;

  /**
   * Stores the providers only. Neither is resolved until injection.
   */
  public BundleCurrencyBottomSheetDialog_MembersInjector(
      Provider<IBalanceProvider> balanceProvider,
      Provider<BundleCase> bundleCaseProvider) {
    this.balanceProvider = balanceProvider;
    this.bundleCaseProvider = bundleCaseProvider;
  }

  public static MembersInjector<BundleCurrencyBottomSheetDialog> create(
      Provider<IBalanceProvider> balanceProvider,
      Provider<BundleCase> bundleCaseProvider) {
    return new BundleCurrencyBottomSheetDialog_MembersInjector(balanceProvider, bundleCaseProvider);
  }

  @Override
  public void injectMembers(BundleCurrencyBottomSheetDialog instance) {
    // The balance provider is fetched and set first, then the bundle case. If either provider
    // throws, that field and any after it stay unset.
    injectBalanceProvider(instance, balanceProvider.get());
    injectBundleCase(instance, bundleCaseProvider.get());
  }

  /**
   * Direct assignment with no null check, so the field must not be private in the dialog.
   */
  public static void injectBalanceProvider(
      BundleCurrencyBottomSheetDialog instance,
      IBalanceProvider balanceProvider) {
    instance.balanceProvider = balanceProvider;
  }

  /**
   * Overwrites any earlier value on every call.
   */
  public static void injectBundleCase(
      BundleCurrencyBottomSheetDialog instance,
      BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }
}
