/*
 * Sets BaseFragment's seven @Inject fields from seven stored providers. The constructor or create
 * keeps the providers, and injectMembers takes one value from each and passes it to the matching
 * static inject method. Those static methods assign fields directly and can also be called on
 * their own with values the caller already has.
 */
package io.cex.cex.ui;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * Each provider is asked once per injectMembers call; whether repeated calls return the same
   * object depends on the binding's scope.
   */
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public BaseFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new BaseFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The assignments are independent, so their order only sets the order in which the providers
    // are asked.
    injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
    injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    injectAnalytic(instance, analyticProvider.get());
    injectSupport(instance, supportProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  public static void injectSocketCommunicator(
      BaseFragment instance, SocketCommunicator socketCommunicator) {
    instance.socketCommunicator = socketCommunicator;
  }

  public static void injectCredentialStorage(
      BaseFragment instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  public static void injectSharedSessionDataStorage(
      BaseFragment instance, SharedSessionDataStorage sharedSessionDataStorage) {
    instance.sharedSessionDataStorage = sharedSessionDataStorage;
  }

  public static void injectAnalytic(BaseFragment instance, AppAnalytic analytic) {
    instance.analytic = analytic;
  }

  /**
   * support and remoteConfig are protected in BaseFragment; this direct write compiles because the
   * injector is in the same package.
   */
  public static void injectSupport(BaseFragment instance, AppSupport support) {
    instance.support = support;
  }

  public static void injectProfileCase(BaseFragment instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectRemoteConfig(BaseFragment instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
