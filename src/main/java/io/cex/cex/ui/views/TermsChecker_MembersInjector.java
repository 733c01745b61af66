/*
 * Fills the single credentialStorage field of a TermsChecker from a Dagger provider. The field is
 * assigned directly, so it must be visible from this package. Each injectMembers call asks the
 * provider again.
 */
package io.cex.cex.ui.views;

import dagger.MembersInjector;

import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class TermsChecker_MembersInjector implements MembersInjector<TermsChecker> {
  private final Provider<CredentialStorage> credentialStorageProvider;

  public TermsChecker_MembersInjector(Provider<CredentialStorage> credentialStorageProvider) {
    this.credentialStorageProvider = credentialStorageProvider;
  }

  public static MembersInjector<TermsChecker> create(
      Provider<CredentialStorage> credentialStorageProvider) {
    return new TermsChecker_MembersInjector(credentialStorageProvider);
  }

  @Override
  public void injectMembers(TermsChecker instance) {
    // The scope of the provider's binding decides whether checkers share one storage object.
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  public static void injectCredentialStorage(
      TermsChecker instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }
}
