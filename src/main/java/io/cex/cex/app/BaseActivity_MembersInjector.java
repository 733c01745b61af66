package io.cex.cex.app;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

/**
 * Dagger member injector for BaseActivity. It writes the public fields directly, so they must stay
 * public and non-final.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  public BaseActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider) {
    return new BaseActivity_MembersInjector(
        sharedSessionDataStorageProvider, analyticProvider, socketCommunicatorProvider);
  }

  /**
   * Each provider is asked once per injection; whether that yields a shared or a new object
   * depends on the provider's scope.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    injectAnalytic(instance, analyticProvider.get());
    injectSocketCommunicator(instance, socketCommunicatorProvider.get());
  }

  /**
   * The static setters let injectors of subclasses fill these fields without building this
   * injector.
   */
  public static void injectSharedSessionDataStorage(
      BaseActivity instance, SharedSessionDataStorage sharedSessionDataStorage) {
    instance.sharedSessionDataStorage = sharedSessionDataStorage;
  }

  public static void injectAnalytic(
      BaseActivity instance, AppAnalytic analytic) {
    instance.analytic = analytic;
  }

  public static void injectSocketCommunicator(
      BaseActivity instance, SocketCommunicator socketCommunicator) {
    instance.socketCommunicator = socketCommunicator;
  }
}
