/*
 * Sets ReferralActivity's injected fields from five providers. Three of them belong to
 * BaseActivity and go through BaseActivity_MembersInjector's static methods; profileCase and
 * credentialStorage are assigned here. injectMembers takes one value from each provider per call,
 * and create or the constructor only stores the providers.
 */
package io.cex.cex.ui;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class ReferralActivity_MembersInjector implements MembersInjector<ReferralActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  public ReferralActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  public static MembersInjector<ReferralActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    return new ReferralActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        profileCaseProvider,
        credentialStorageProvider);
  }

  @Override
  public void injectMembers(ReferralActivity instance) {
    // Base-class fields are filled before the activity's own fields, through the parent injector,
    // so the assignment logic for them lives in one place.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  /**
   * Writes the field directly, so profileCase must stay visible to this package.
   */
  public static void injectProfileCase(ReferralActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectCredentialStorage(
      ReferralActivity instance, CredentialStorage credentialStorage) {
    // Like injectProfileCase, this can be called alone to set a single field on an existing
    // instance.
    instance.credentialStorage = credentialStorage;
  }
}
