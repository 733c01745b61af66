/*
 * Dagger members injector for RandomBundleAmountActivity. It holds five providers and, on each
 * injectMembers call, takes one value from each. The session storage, analytics and socket
 * communicator go through BaseActivity_MembersInjector into inherited base-activity fields.
 * BundleCase and CredentialStorage are written directly into the activity's own fields.
 */
package io.cex.cex.ui.bundles.ab.old;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.bundles.BundleCase;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class RandomBundleAmountActivity_MembersInjector implements MembersInjector<RandomBundleAmountActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<BundleCase> bundleCaseProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  /**
   * The parameter order here (session storage, analytics, socket, bundle case, credentials)
   * differs from the fragment injectors, so callers must follow this signature exactly.
   */
  public RandomBundleAmountActivity_MembersInjector(Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider, Provider<AppAnalytic> analyticProvider, Provider<SocketCommunicator> socketCommunicatorProvider, Provider<BundleCase> bundleCaseProvider, Provider<CredentialStorage> credentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.bundleCaseProvider = bundleCaseProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  public static MembersInjector<RandomBundleAmountActivity> create(Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider, Provider<AppAnalytic> analyticProvider, Provider<SocketCommunicator> socketCommunicatorProvider, Provider<BundleCase> bundleCaseProvider, Provider<CredentialStorage> credentialStorageProvider) {
    return new RandomBundleAmountActivity_MembersInjector(sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider, bundleCaseProvider, credentialStorageProvider);
  }

  /**
   * The three base-activity values are set first, then the two activity-level ones; each get()
   * runs during this call, so an exception from any provider stops the remaining assignments.
   */
  @Override
  public void injectMembers(RandomBundleAmountActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectBundleCase(instance, bundleCaseProvider.get());
    // CredentialStorage is injected here as an activity field, not through the base-activity
    // injector.
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  /**
   * Static helper that assigns the field directly, which requires the activity's bundleCase field
   * to be accessible from this package.
   */
  public static void injectBundleCase(RandomBundleAmountActivity instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  /**
   * Overwrites the activity's credentialStorage field with the supplied instance.
   */
  public static void injectCredentialStorage(RandomBundleAmountActivity instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }
}
