/*
 * Fills the injectable fields of a BundleSellTradeActivity from four providers, following Dagger's
 * MembersInjector contract. Three providers feed fields further up the activity's hierarchy
 * through BaseActivity_MembersInjector. The fourth sets the activity's own bundleCase field. The
 * providers are kept from construction onward and queried again on every injectMembers call.
 */
package io.cex.cex.ui.bundles;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

public final class BundleSellTradeActivity_MembersInjector implements MembersInjector<BundleSellTradeActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<BundleCase> bundleCaseProvider;

  /**
   * Only stores the providers. No get() is called here, so no dependency is obtained until
   * injectMembers runs.
   */
  public BundleSellTradeActivity_MembersInjector(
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
   * Forwards the providers in constructor order. All four parameter types differ, so a reordering
   * would fail to compile rather than wire the wrong value.
   */
  public static MembersInjector<BundleSellTradeActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<BundleCase> bundleCaseProvider) {
    return new BundleSellTradeActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        bundleCaseProvider);
  }

  /**
   * Sets the inherited fields first and the subclass field last. Each provider result is stored as
   * returned, without a null check.
   */
  @Override
  public void injectMembers(BundleSellTradeActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    instance.bundleCase = bundleCaseProvider.get();
  }

  /**
   * Writes bundleCase alone and calls no provider. The other three fields keep whatever values
   * they already hold.
   */
  public static void injectBundleCase(BundleSellTradeActivity instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }
}
