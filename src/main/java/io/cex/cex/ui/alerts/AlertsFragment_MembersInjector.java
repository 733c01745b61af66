/*
 * Dagger members injector for the alerts fragment. The constructor only stores one provider per
 * injected field; nothing is resolved until injectMembers runs. That method first fills the seven
 * fields declared on BaseFragment through BaseFragment_MembersInjector, then the two fields the
 * alerts fragment declares itself. A ProfileCase is supplied twice, from two separate providers:
 * one for the base class field and one for the fragment's own profileCase.
 */
package io.cex.cex.ui.alerts;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IAlertsProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class AlertsFragment_MembersInjector implements MembersInjector<AlertsFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<IAlertsProvider> alertsProvider;

  /**
   * Feeds AlertsFragment.profileCase, while profileCaseProvider feeds the field set through
   * BaseFragment_MembersInjector.injectProfileCase.
   */
  private final Provider<ProfileCase> alertsProfileCaseProvider;

  /**
   * Two parameters share the type Provider<ProfileCase>, so swapping them would still compile;
   * their order here must match the order used by create.
   */
  public AlertsFragment_MembersInjector(Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<IAlertsProvider> alertsProvider,
      Provider<ProfileCase> alertsProfileCaseProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.alertsProvider = alertsProvider;
    this.alertsProfileCaseProvider = alertsProfileCaseProvider;
  }

  public static MembersInjector<AlertsFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<IAlertsProvider> alertsProvider,
      Provider<ProfileCase> alertsProfileCaseProvider) {
    return new AlertsFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, alertsProvider, alertsProfileCaseProvider);
  }

  @Override
  public void injectMembers(AlertsFragment instance) {
    // Each provider's get() is called once per injection, in this order: base class fields first,
    // then the fragment's own.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    injectAlertsProvider(instance, alertsProvider.get());
    // Writes the fragment's own field, not the base one set above, even though both hold a
    // ProfileCase.
    injectProfileCase(instance, alertsProfileCaseProvider.get());
  }

  /**
   * Static so other code can set this single field without building the injector.
   */
  public static void injectAlertsProvider(AlertsFragment instance,
      IAlertsProvider alertsProvider) {
    instance.alertsProvider = alertsProvider;
  }

  public static void injectProfileCase(AlertsFragment instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
