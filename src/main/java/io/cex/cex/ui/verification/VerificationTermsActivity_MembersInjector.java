/*
 * Dagger members injector for VerificationTermsActivity. It stores six providers, and each
 * injectMembers call takes one value from each and assigns it to the matching activity field. The
 * three base-activity fields are filled through BaseActivity_MembersInjector, then this class's
 * own setters fill the rest. Two of the providers yield CredentialStorage, and they feed the
 * separate credentialStorage and userCredentialStorage fields.
 */
package io.cex.cex.ui.verification;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class VerificationTermsActivity_MembersInjector implements MembersInjector<VerificationTermsActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * A second provider of the same CredentialStorage type. Its value goes only into
   * userCredentialStorage.
   */
  private final Provider<CredentialStorage> userCredentialStorageProvider;

  /**
   * credentialStorageProvider and userCredentialStorageProvider have the same type. Swapping them
   * at a call site still compiles but writes each value into the other field.
   */
  public VerificationTermsActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.userCredentialStorageProvider = userCredentialStorageProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor, including the two same-typed
   * CredentialStorage providers.
   */
  public static MembersInjector<VerificationTermsActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
      return new VerificationTermsActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, credentialStorageProvider, profileCaseProvider, userCredentialStorageProvider);
  }

  @Override
  public void injectMembers(VerificationTermsActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectUserCredentialStorage(instance, userCredentialStorageProvider.get());
  }

  /**
   * Direct field write, so the activity field must be reachable from this package.
   */
  public static void injectCredentialStorage(VerificationTermsActivity instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  public static void injectProfileCase(VerificationTermsActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  /**
   * Sets only userCredentialStorage. credentialStorage is filled separately from its own provider.
   */
  public static void injectUserCredentialStorage(VerificationTermsActivity instance, CredentialStorage userCredentialStorage) {
    instance.userCredentialStorage = userCredentialStorage;
  }
}
