/*
 * Wires a BuySellBundleFragment with nine dependencies following Dagger's MembersInjector
 * contract. Seven of them are inherited base-fragment dependencies: socket communicator,
 * credentials, session storage, analytics, support, profile case and remote config. These are
 * handed to BaseFragment_MembersInjector. The last two, a balance provider and a BundleRepository,
 * are stored directly in the fragment's own fields. Every provider is held from construction and
 * asked for a value on each injectMembers call.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class BuySellBundleFragment_MembersInjector implements MembersInjector<BuySellBundleFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Holds a provider of IBalanceProvider, which is itself a dependency type. Its get() result
   * becomes the fragment's balanceProvider field.
   */
  private final Provider<IBalanceProvider> balanceProvider;

  private final Provider<BundleRepository> bundleRepositoryProvider;

  /**
   * Only records the providers. All nine parameter types are distinct, so a misplaced argument is
   * rejected at compile time.
   */
  public BuySellBundleFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<BundleRepository> bundleRepositoryProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.balanceProvider = balanceProvider;
    this.bundleRepositoryProvider = bundleRepositoryProvider;
  }

  /**
   * Factory entry point that passes its nine arguments through unchanged to the constructor.
   */
  public static MembersInjector<BuySellBundleFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<BundleRepository> bundleRepositoryProvider) {
    return new BuySellBundleFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        balanceProvider,
        bundleRepositoryProvider);
  }

  /**
   * The seven base-fragment values are set before the two subclass fields. Provider results are
   * assigned without null checks.
   */
  @Override
  public void injectMembers(BuySellBundleFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(
        instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // Direct writes to BuySellBundleFragment's fields. These require them to be accessible from
    // this package.
    instance.balanceProvider = balanceProvider.get();
    instance.bundleRepository = bundleRepositoryProvider.get();
  }

  /**
   * Sets one field from an already obtained value. No provider is called, and the other fields are
   * untouched.
   */
  public static void injectBalanceProvider(BuySellBundleFragment instance,
      IBalanceProvider balanceProvider) {
    instance.balanceProvider = balanceProvider;
  }

  /**
   * Assigns bundleRepository alone, leaving balanceProvider and the inherited fields as they are.
   */
  public static void injectBundleRepository(BuySellBundleFragment instance,
      BundleRepository bundleRepository) {
    instance.bundleRepository = bundleRepository;
  }
}
