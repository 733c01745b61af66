/*
 * Fills the dependency fields of a VerifyEmailActivity from five providers. The constructor and
 * create only store the providers, and nothing is fetched until injectMembers runs. injectMembers
 * takes one value from each provider per call. It hands the first three to the static setters of
 * BaseActivity_MembersInjector, then sets credentialStorage and profileCase through this class's
 * own static setters, so the base-class fields are filled before the activity's own.
 */
package io.cex.cex.ui.profile.verification.email;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class VerifyEmailActivity_MembersInjector implements MembersInjector<VerifyEmailActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  public VerifyEmailActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.profileCaseProvider = profileCaseProvider;
  }

  /**
   * Static factory that passes the providers unchanged to the constructor; its arguments must keep
   * the same order as the constructor's, since all five are passed by position.
   */
  public static MembersInjector<VerifyEmailActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider) {
    return new VerifyEmailActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, credentialStorageProvider, profileCaseProvider);
  }

  @Override
  public void injectMembers(VerifyEmailActivity instance) {
    // get() is called once per provider on each injection, so whether two activities share an
    // instance depends on how each provider is bound.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * Writes the field directly, so the field in VerifyEmailActivity must be visible from this
   * package; the static form can also be called with a ready instance and no provider.
   */
  public static void injectCredentialStorage(VerifyEmailActivity instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  public static void injectProfileCase(VerifyEmailActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
