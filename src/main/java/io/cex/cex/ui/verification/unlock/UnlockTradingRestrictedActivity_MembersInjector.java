/*
 * Dagger members injector for UnlockTradingRestrictedActivity. It keeps five providers and, when
 * injectMembers is called, writes one value from each into the activity. Session storage, analytic
 * and socket communicator go through BaseActivity_MembersInjector. Credential storage and profile
 * case are set by this class's static setters.
 */
package io.cex.cex.ui.verification.unlock;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class UnlockTradingRestrictedActivity_MembersInjector implements MembersInjector<UnlockTradingRestrictedActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * Stores the providers only; values are resolved later in injectMembers.
   */
  public UnlockTradingRestrictedActivity_MembersInjector(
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
   * Static factory matching the constructor's parameter order.
   */
  public static MembersInjector<UnlockTradingRestrictedActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider) {
      return new UnlockTradingRestrictedActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, credentialStorageProvider, profileCaseProvider);
  }

  @Override
  public void injectMembers(UnlockTradingRestrictedActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * Direct field write; credentialStorage must stay visible to this package. The setter is usable
   * without a Provider.
   */
  public static void injectCredentialStorage(UnlockTradingRestrictedActivity instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  /**
   * Same direct assignment, for profileCase.
   */
  public static void injectProfileCase(UnlockTradingRestrictedActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
