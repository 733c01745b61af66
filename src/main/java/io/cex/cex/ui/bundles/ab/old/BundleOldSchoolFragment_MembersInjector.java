/*
 * Dagger members injector for BundleOldSchoolFragment, matching the seekbar variant field for
 * field. It stores nine providers and, whenever injectMembers runs, pulls one value from each
 * provider and stores it in the fragment. Seven values are handed to BaseFragment_MembersInjector
 * so the inherited base fields are filled. Then bundleCase and configurationProvider are assigned
 * to the fragment's own fields. Providers are queried on every injection, and no value is kept
 * inside the injector.
 */
package io.cex.cex.ui.bundles.ab.old;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.bundles.BundleCase;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class BundleOldSchoolFragment_MembersInjector implements MembersInjector<BundleOldSchoolFragment> {
  /**
   * Each Provider defers creating its value until injectMembers calls get(); the binding's scope
   * decides whether repeated calls share one instance.
   */
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<BundleCase> bundleCaseProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * All nine providers are positional, so adding or reordering a dependency means updating this
   * constructor, create, and every call site in step.
   */
  public BundleOldSchoolFragment_MembersInjector(Provider<SocketCommunicator> socketCommunicatorProvider, Provider<CredentialStorage> credentialStorageProvider, Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider, Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider, Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<BundleCase> bundleCaseProvider, Provider<IConfigurationProvider> configurationProvider) {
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
   * Thin static factory that forwards its arguments unchanged to the constructor.
   */
  public static MembersInjector<BundleOldSchoolFragment> create(Provider<SocketCommunicator> socketCommunicatorProvider, Provider<CredentialStorage> credentialStorageProvider, Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider, Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider, Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider, Provider<BundleCase> bundleCaseProvider, Provider<IConfigurationProvider> configurationProvider) {
    return new BundleOldSchoolFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, bundleCaseProvider, configurationProvider);
  }

  /**
   * Order matters only in that base-class fields are filled before this fragment's own fields; a
   * provider that fails in get() aborts injection and leaves later fields unset.
   */
  @Override
  public void injectMembers(BundleOldSchoolFragment instance) {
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
   * Static so the assignment can be reused on its own; because it writes the field directly, the
   * fragment's bundleCase field has to be visible from this package.
   */
  public static void injectBundleCase(BundleOldSchoolFragment instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  /**
   * Replaces whatever configuration provider the fragment held before with the supplied one.
   */
  public static void injectConfigurationProvider(BundleOldSchoolFragment instance, IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
