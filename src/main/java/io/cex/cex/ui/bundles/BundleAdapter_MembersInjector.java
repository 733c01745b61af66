/*
 * Fills three fields of a BundleAdapter by assigning provider values directly to them.
 * injectMembers fetches the bundle case, the balance provider and the credential storage in that
 * order and sets each field through its own static method. The static setters let one field be set
 * alone. Because they assign fields directly, those fields cannot be private in BundleAdapter.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

/**
 * Dagger members injector for BundleAdapter.
 */
public final class BundleAdapter_MembersInjector implements MembersInjector<BundleAdapter> {
  private final Provider<BundleCase> bundleCaseProvider;

  private final Provider<IBalanceProvider> balanceProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers runs.
   */
  public BundleAdapter_MembersInjector(
      Provider<BundleCase> bundleCaseProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    this.bundleCaseProvider = bundleCaseProvider;
    this.balanceProvider = balanceProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  public static MembersInjector<BundleAdapter> create(
      Provider<BundleCase> bundleCaseProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    return new BundleAdapter_MembersInjector(
        bundleCaseProvider,
        balanceProvider,
        credentialStorageProvider);
  }

  @Override
  public void injectMembers(BundleAdapter instance) {
    // Each provider is asked once per call. Injecting the same adapter twice replaces all three
    // fields with whatever the providers return then.
    injectBundleCase(instance, bundleCaseProvider.get());
    injectBalanceProvider(instance, balanceProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null from the provider is stored as is.
   */
  public static void injectBundleCase(BundleAdapter instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  public static void injectBalanceProvider(
      BundleAdapter instance,
      IBalanceProvider balanceProvider) {
    instance.balanceProvider = balanceProvider;
  }

  public static void injectCredentialStorage(
      BundleAdapter instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }
}
