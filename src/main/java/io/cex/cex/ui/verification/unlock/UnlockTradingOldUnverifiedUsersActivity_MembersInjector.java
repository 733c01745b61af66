/*
 * Dagger members injector for UnlockTradingOldUnverifiedUsersActivity. It keeps five providers,
 * and each injectMembers call takes one value from each and assigns it to the activity. The three
 * base-activity fields are filled via BaseActivity_MembersInjector. Credential storage and profile
 * case follow through this class's own static setters.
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

public final class UnlockTradingOldUnverifiedUsersActivity_MembersInjector implements MembersInjector<UnlockTradingOldUnverifiedUsersActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * Providers are kept as given; no value is taken from them here.
   */
  public UnlockTradingOldUnverifiedUsersActivity_MembersInjector(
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
   * Static factory equivalent to the constructor, with the same argument order.
   */
  public static MembersInjector<UnlockTradingOldUnverifiedUsersActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider) {
      return new UnlockTradingOldUnverifiedUsersActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, credentialStorageProvider, profileCaseProvider);
  }

  @Override
  public void injectMembers(UnlockTradingOldUnverifiedUsersActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * Assigns credentialStorage directly, so the field must be reachable from this package. The
   * setter can also be used alone.
   */
  public static void injectCredentialStorage(UnlockTradingOldUnverifiedUsersActivity instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  /**
   * Same direct assignment, for profileCase.
   */
  public static void injectProfileCase(UnlockTradingOldUnverifiedUsersActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
