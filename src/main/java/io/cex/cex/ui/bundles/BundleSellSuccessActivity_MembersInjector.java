/*
 * Fills the injected fields of a BundleSellSuccessActivity from five providers. Construction,
 * directly or through create with the same parameter order, only stores the providers.
 * injectMembers calls get() on each once and hands three values to BaseActivity_MembersInjector
 * for inherited fields. It then writes the activity's own bundleCase and userCredentialStorage
 * through the two static inject methods.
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
 * Dagger members injector for BundleSellSuccessActivity.
 */
public final class BundleSellSuccessActivity_MembersInjector implements MembersInjector<BundleSellSuccessActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Supplies bundleCase, which this activity takes and the fail activity's injector does not.
   */
  private final Provider<BundleCase> bundleCaseProvider;

  private final Provider<CredentialStorage> userCredentialStorageProvider;

  public BundleSellSuccessActivity_MembersInjector(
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

  /**
   * Returns the same injector the constructor builds; callers must pass the providers in this
   * order, since each is bound to a field by position.
   */
  public static MembersInjector<BundleSellSuccessActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<BundleCase> bundleCaseProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    return new BundleSellSuccessActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        bundleCaseProvider,
        userCredentialStorageProvider);
  }

  /**
   * Inherited fields come first, then bundleCase, then userCredentialStorage; each get() happens
   * per call, so instance sharing follows the binding's scope.
   */
  @Override
  public void injectMembers(BundleSellSuccessActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectBundleCase(instance, bundleCaseProvider.get());
    injectUserCredentialStorage(instance, userCredentialStorageProvider.get());
  }

  /**
   * Static, so one field can be set on its own; the direct write requires bundleCase to be visible
   * to this package.
   */
  public static void injectBundleCase(BundleSellSuccessActivity instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }

  /**
   * Same pattern for userCredentialStorage, which likewise must not be private.
   */
  public static void injectUserCredentialStorage(
      BundleSellSuccessActivity instance,
      CredentialStorage userCredentialStorage) {
    instance.userCredentialStorage = userCredentialStorage;
  }
}
