/*
 * Fills the two injected fields of a LegalInfoView from Dagger providers. The values are assigned
 * directly to the view's fields, so those fields must be visible from this package. injectMembers
 * pulls one value from each provider. The static helpers let callers set either field with a value
 * they already hold.
 */
package io.cex.cex.ui.views;

import dagger.MembersInjector;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class LegalInfoView_MembersInjector implements MembersInjector<LegalInfoView> {
  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  public LegalInfoView_MembersInjector(
      Provider<IConfigurationProvider> configurationProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    this.configurationProvider = configurationProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  public static MembersInjector<LegalInfoView> create(
      Provider<IConfigurationProvider> configurationProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    return new LegalInfoView_MembersInjector(configurationProvider, credentialStorageProvider);
  }

  @Override
  public void injectMembers(LegalInfoView instance) {
    // The configuration provider is set first and the credential storage second. Each call to
    // get() asks its Provider again, so whether the view receives a shared or a fresh object
    // depends on how that binding is scoped.
    injectConfigurationProvider(instance, configurationProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  /**
   * Static, so it can be called without building an injector, for example with a ready-made value.
   */
  public static void injectConfigurationProvider(
      LegalInfoView instance, IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }

  public static void injectCredentialStorage(
      LegalInfoView instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }
}
