/*
 * Fills the injectable fields of a BaseWithdrawalOkActivity from four providers held since
 * construction. Each injectMembers call takes one value from every provider and writes it into the
 * activity. The three shared base-activity fields go through BaseActivity_MembersInjector's static
 * helpers, and userCredentialStorage is assigned directly. The static injectUserCredentialStorage
 * sets that single field from a ready value without using any provider.
 */
package io.cex.cex.ui.io.withdrawal;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class BaseWithdrawalOkActivity_MembersInjector
    implements MembersInjector<BaseWithdrawalOkActivity> {
  /**
   * The providers are stored as given and never null-checked. A null one fails only when
   * injectMembers calls get on it, with a NullPointerException.
   */
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> userCredentialStorageProvider;

  public BaseWithdrawalOkActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.userCredentialStorageProvider = userCredentialStorageProvider;
  }

  /**
   * Wraps the constructor and returns a new injector on each call. The arguments go in the same
   * order as the constructor's.
   */
  public static MembersInjector<BaseWithdrawalOkActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    return new BaseWithdrawalOkActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        userCredentialStorageProvider);
  }

  @Override
  public void injectMembers(BaseWithdrawalOkActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    // This is a direct field write, so userCredentialStorage must be reachable from this package.
    // Whatever the provider returns, null included, is stored unchanged.
    instance.userCredentialStorage = userCredentialStorageProvider.get();
  }

  public static void injectUserCredentialStorage(
      BaseWithdrawalOkActivity instance,
      CredentialStorage userCredentialStorage) {
    instance.userCredentialStorage = userCredentialStorage;
  }
}
