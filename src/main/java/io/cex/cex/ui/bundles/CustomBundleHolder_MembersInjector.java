/*
 * Injects three dependencies into a CustomBundleHolder following Dagger's MembersInjector
 * contract: a BundleCase, a CredentialStorage and an IConfigurationProvider. No base-class
 * injector is involved. Each value is written straight into a field of the holder itself.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class CustomBundleHolder_MembersInjector implements MembersInjector<CustomBundleHolder> {
  private final Provider<BundleCase> bundleCaseProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<IConfigurationProvider> configProvider;

  /**
   * Stores the three providers without calling them. Their types all differ, so an argument mix-up
   * cannot compile.
   */
  public CustomBundleHolder_MembersInjector(
      Provider<BundleCase> bundleCaseProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<IConfigurationProvider> configProvider) {
    this.bundleCaseProvider = bundleCaseProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<CustomBundleHolder> create(
      Provider<BundleCase> bundleCaseProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<IConfigurationProvider> configProvider) {
    return new CustomBundleHolder_MembersInjector(
        bundleCaseProvider,
        credentialStorageProvider,
        configProvider);
  }

  /**
   * Assigns all three fields in one pass. Whatever each provider returns is stored as is, null
   * included.
   */
  @Override
  public void injectMembers(CustomBundleHolder instance) {
    instance.bundleCase = bundleCaseProvider.get();
    instance.credentialStorage = credentialStorageProvider.get();
    instance.configProvider = configProvider.get();
  }

  public static void injectBundleCase(CustomBundleHolder instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  /**
   * Each static setter here writes a single field and uses no provider.
   */
  public static void injectCredentialStorage(CustomBundleHolder instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  public static void injectConfigProvider(CustomBundleHolder instance,
      IConfigurationProvider configProvider) {
    instance.configProvider = configProvider;
  }
}
