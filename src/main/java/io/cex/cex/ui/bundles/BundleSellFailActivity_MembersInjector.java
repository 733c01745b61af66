/*
 * Fills the injected fields of a BundleSellFailActivity from four providers. The constructor and
 * the create factory store the providers without resolving them. injectMembers then calls get() on
 * each once, passes three values to BaseActivity_MembersInjector for the fields the activity
 * inherits, and sets the activity's own userCredentialStorage last.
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
 * Dagger members injector for BundleSellFailActivity.
 */
public final class BundleSellFailActivity_MembersInjector implements MembersInjector<BundleSellFailActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Feeds the activity's own userCredentialStorage field, the only one this injector writes itself
   * rather than through BaseActivity_MembersInjector.
   */
  private final Provider<CredentialStorage> userCredentialStorageProvider;

  public BundleSellFailActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.userCredentialStorageProvider = userCredentialStorageProvider;
  }

  public static MembersInjector<BundleSellFailActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    return new BundleSellFailActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        userCredentialStorageProvider);
  }

  /**
   * Base-class fields are filled before the activity's own field; a fresh get() is made on every
   * call, so sharing of instances follows each binding's scope.
   */
  @Override
  public void injectMembers(BundleSellFailActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectUserCredentialStorage(instance, userCredentialStorageProvider.get());
  }

  /**
   * Static and direct: the assignment needs userCredentialStorage to be visible to this package,
   * not private.
   */
  public static void injectUserCredentialStorage(
      BundleSellFailActivity instance,
      CredentialStorage userCredentialStorage) {
    instance.userCredentialStorage = userCredentialStorage;
  }
}
