/*
 * Injects a BundleBuySuccessActivity. Three dependencies go through BaseActivity_MembersInjector,
 * and then the activity's own bundleCase and userCredentialStorage fields are set. Each
 * injectMembers call resolves all five providers once, in constructor order. The two own fields
 * are set by static methods that can also be called one at a time.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

/**
 * Dagger members injector for BundleBuySuccessActivity.
 */
public final class BundleBuySuccessActivity_MembersInjector implements MembersInjector<BundleBuySuccessActivity> {
  /**
   * Along with the next two fields, used only for the base-activity injections.
   */
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * One of two providers whose values this class assigns itself.
   */
  private final Provider<BundleCase> bundleCaseProvider;

  private final Provider<CredentialStorage> userCredentialStorageProvider;

  /**
   * The order is three base-activity providers, then the bundle case, then the credential storage.
   * create mirrors it.
   */
  public BundleBuySuccessActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<BundleCase> bundleCaseProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.bundleCaseProvider = bundleCaseProvider;
    this.userCredentialStorageProvider = userCredentialStorageProvider;
  }

  public static MembersInjector<BundleBuySuccessActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<BundleCase> bundleCaseProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    return new BundleBuySuccessActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        bundleCaseProvider,
        userCredentialStorageProvider);
  }

  @Override
  public void injectMembers(BundleBuySuccessActivity instance) {
    // The inherited fields are filled first, in the order session storage, analytics, socket
    // communicator.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    // The bundle case is set before the credential storage. Neither is read here, so the order
    // only affects which provider is asked first.
    injectBundleCase(instance, bundleCaseProvider.get());
    injectUserCredentialStorage(instance, userCredentialStorageProvider.get());
  }

  /**
   * Assigns directly, so the field must be reachable from this package. A null value is stored
   * unchanged.
   */
  public static void injectBundleCase(BundleBuySuccessActivity instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  /**
   * Like the bundle case setter, this replaces the field on each call.
   */
  public static void injectUserCredentialStorage(
      BundleBuySuccessActivity instance,
      CredentialStorage userCredentialStorage) {
    instance.userCredentialStorage = userCredentialStorage;
  }
}
