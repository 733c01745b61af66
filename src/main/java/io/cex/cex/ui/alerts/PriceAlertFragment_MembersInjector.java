/*
 * Dagger members injector for the price alert fragment. It holds ten providers. Seven feed the
 * fields inherited from BaseFragment, which are set through BaseFragment_MembersInjector. The
 * other three feed the fragment's own configuration, market and alerts fields. injectMembers calls
 * each provider's get() once per injection, writes the base class fields first and then the
 * fragment's own. Each static inject method sets a single field.
 */
package io.cex.cex.ui.alerts;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IAlertsProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class PriceAlertFragment_MembersInjector implements MembersInjector<PriceAlertFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Despite the name, this holds a Provider of an IConfigurationProvider; its get() result is what
   * lands in the fragment's configurationProvider field.
   */
  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * Same pattern: the fragment's marketProvider field receives the IMarketProvider returned by
   * this Provider's get().
   */
  private final Provider<IMarketProvider> marketProvider;

  private final Provider<IAlertsProvider> alertsProvider;

  /**
   * Only stores the providers without calling them, so building an injector resolves no
   * dependency.
   */
  public PriceAlertFragment_MembersInjector(Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IMarketProvider> marketProvider, Provider<IAlertsProvider> alertsProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.configurationProvider = configurationProvider;
    this.marketProvider = marketProvider;
    this.alertsProvider = alertsProvider;
  }

  /**
   * Static factory with the same arguments in the same order as the constructor; it returns the
   * MembersInjector interface type.
   */
  public static MembersInjector<PriceAlertFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<IMarketProvider> marketProvider, Provider<IAlertsProvider> alertsProvider) {
    return new PriceAlertFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, configurationProvider, marketProvider, alertsProvider);
  }

  @Override
  public void injectMembers(PriceAlertFragment instance) {
    // The seven base class fields are filled first through the shared base injector, so any
    // fragment subclass injector can reuse those setters.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // The fragment's three own fields follow, after every inherited field has been set.
    injectConfigurationProvider(instance, configurationProvider.get());
    injectMarketProvider(instance, marketProvider.get());
    injectAlertsProvider(instance, alertsProvider.get());
  }

  /**
   * Direct assignment requires configurationProvider to be non-private on the fragment.
   */
  public static void injectConfigurationProvider(PriceAlertFragment instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }

  /**
   * Sets only marketProvider; it neither calls nor checks the instance it is given.
   */
  public static void injectMarketProvider(PriceAlertFragment instance,
      IMarketProvider marketProvider) {
    instance.marketProvider = marketProvider;
  }

  /**
   * Static so other code can set the alerts field alone without building the injector.
   */
  public static void injectAlertsProvider(PriceAlertFragment instance,
      IAlertsProvider alertsProvider) {
    instance.alertsProvider = alertsProvider;
  }
}
