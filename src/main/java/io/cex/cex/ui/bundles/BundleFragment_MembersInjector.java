/*
 * Fills the injected fields of a BundleFragment from nine providers. The constructor, or the
 * static create factory with the same parameter order, only stores the providers, and nothing is
 * resolved until injectMembers runs. injectMembers then calls get() on each provider once. It
 * hands seven values to BaseFragment_MembersInjector for the fields BundleFragment inherits, then
 * sets the fragment's own bundleCase and configurationProvider through the two static inject
 * methods.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for BundleFragment.
 */
public final class BundleFragment_MembersInjector implements MembersInjector<BundleFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<BundleCase> bundleCaseProvider;

  /**
   * Holds the provider itself even though its name has no Provider suffix; get() on it yields the
   * IConfigurationProvider that injectConfigurationProvider writes into the fragment.
   */
  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * Only keeps the references; no provider is asked for a value here, so any cost or failure of
   * building a dependency happens later, inside injectMembers.
   */
  public BundleFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BundleCase> bundleCaseProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.bundleCaseProvider = bundleCaseProvider;
    this.configurationProvider = configurationProvider;
  }

  /**
   * Builds the same injector as the constructor; both take the providers in this order, and each
   * position is bound to one field.
   */
  public static MembersInjector<BundleFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BundleCase> bundleCaseProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new BundleFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        bundleCaseProvider,
        configurationProvider);
  }

  /**
   * Fields declared in the base fragment are filled first, through BaseFragment_MembersInjector,
   * and BundleFragment's own two fields last; get() is called again on every injection, so whether
   * two fragments share an instance depends on how each binding is scoped.
   */
  @Override
  public void injectMembers(BundleFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    injectBundleCase(instance, bundleCaseProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
  }

  /**
   * Static, so a single field can be set without building this injector; the direct assignment
   * needs bundleCase to be reachable from this package, not private.
   */
  public static void injectBundleCase(BundleFragment instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  /**
   * Like injectBundleCase, writes the field directly and so relies on configurationProvider not
   * being private.
   */
  public static void injectConfigurationProvider(
      BundleFragment instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
