/*
 * Injects a BundleBasketFragment in two stages. Seven dependencies are set through
 * BaseFragment_MembersInjector's static methods, and then the fragment's own bundleCase field is
 * set. The providers come in constructor order, seven for the base part followed by the bundle
 * case. Each injectMembers call resolves every provider once.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for BundleBasketFragment.
 */
public final class BundleBasketFragment_MembersInjector implements MembersInjector<BundleBasketFragment> {
  /**
   * Together with the next six fields, these are the dependencies handed to
   * BaseFragment_MembersInjector, not set by this class.
   */
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * The only provider for a field that this class assigns itself.
   */
  private final Provider<BundleCase> bundleCaseProvider;

  /**
   * Argument order matters: the first seven match the base-fragment injections and the last one is
   * the bundle case. Swapping two of the same type would compile and inject the wrong value.
   */
  public BundleBasketFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BundleCase> bundleCaseProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.bundleCaseProvider = bundleCaseProvider;
  }

  /**
   * Only stores the providers, so this can run before any of their dependencies exist.
   */
  public static MembersInjector<BundleBasketFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<BundleCase> bundleCaseProvider) {
    return new BundleBasketFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        bundleCaseProvider);
  }

  @Override
  public void injectMembers(BundleBasketFragment instance) {
    // The base-fragment fields are filled first, in the order socket communicator, credential
    // storage, session data storage, analytics, support, profile case and remote config. The
    // bundle case is assigned last.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // Runs after the inherited fields are set, so all eight are assigned once injectMembers
    // returns.
    injectBundleCase(instance, bundleCaseProvider.get());
  }

  /**
   * Direct field assignment, so BundleBasketFragment.bundleCase must be visible to this package. A
   * null provider value is stored as given.
   */
  public static void injectBundleCase(BundleBasketFragment instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }
}
