/*
 * Dagger members injector for ForcedIdentityActivity. It keeps one Provider per injected field,
 * and each injectMembers call fetches a value from every provider and writes it into the given
 * activity. The three fields declared on the base activity are set through
 * BaseActivity_MembersInjector first. The credential storage and profile case fields follow
 * through this class's own static setters.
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

public final class ForcedIdentityActivity_MembersInjector implements MembersInjector<ForcedIdentityActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  /**
   * Providers are only stored here; no value is fetched until injectMembers runs.
   */
  public ForcedIdentityActivity_MembersInjector(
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
   * Static factory that builds the injector; its parameters are in the same order as the
   * constructor's.
   */
  public static MembersInjector<ForcedIdentityActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileCase> profileCaseProvider) {
      return new ForcedIdentityActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, credentialStorageProvider, profileCaseProvider);
  }

  @Override
  public void injectMembers(ForcedIdentityActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * Assigns the field directly, so credentialStorage must stay visible to this package. Can be
   * called on its own to set one field without a Provider.
   */
  public static void injectCredentialStorage(ForcedIdentityActivity instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  /**
   * Same direct assignment as above, for the profileCase field.
   */
  public static void injectProfileCase(ForcedIdentityActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
