/*
 * Injects a BundleTradeActivity through Dagger's MembersInjector contract. Session storage,
 * analytics and the socket communicator go to inherited fields via BaseActivity_MembersInjector,
 * and a BundleCase goes to the activity's own bundleCase field. The four providers are fixed at
 * construction, and each injectMembers call asks every one of them for a fresh get().
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

public final class BundleTradeActivity_MembersInjector implements MembersInjector<BundleTradeActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<BundleCase> bundleCaseProvider;

  /**
   * Keeps the four providers without invoking them, so building this injector obtains no
   * dependency.
   */
  public BundleTradeActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<BundleCase> bundleCaseProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.bundleCaseProvider = bundleCaseProvider;
  }

  /**
   * Factory that passes its arguments straight to the constructor. Because each provider type is
   * distinct, an argument in the wrong slot is a compile error.
   */
  public static MembersInjector<BundleTradeActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<BundleCase> bundleCaseProvider) {
    return new BundleTradeActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        bundleCaseProvider);
  }

  /**
   * Populates the BaseActivity fields before bundleCase. Values are assigned exactly as the
   * providers return them, with no null handling.
   */
  @Override
  public void injectMembers(BundleTradeActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    instance.bundleCase = bundleCaseProvider.get();
  }

  /**
   * Assigns one field without touching any provider. Injecting only bundleCase this way leaves the
   * inherited fields unset.
   */
  public static void injectBundleCase(BundleTradeActivity instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }
}
