/*
 * Fills a ProvideWpcActivity's dependency fields: the three declared on the base activity through
 * BaseActivity_MembersInjector, and credentialStorage through this class's static setter.
 * Providers are stored at construction and are asked for values only when injectMembers runs, once
 * each per call.
 */
package io.cex.cex.ui.io.withdrawal.wpc;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

/**
 * Dagger members injector for ProvideWpcActivity.
 */
public final class ProvideWpcActivity_MembersInjector implements MembersInjector<ProvideWpcActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  /**
   * Keeps the four providers unopened, so creating the injector fetches nothing.
   */
  public ProvideWpcActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  /**
   * Forwards its providers, in order, to the constructor.
   */
  public static MembersInjector<ProvideWpcActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider) {
    return new ProvideWpcActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        credentialStorageProvider);
  }

  /**
   * Base-class fields are set first, then credentialStorage. Nothing checks the provided values,
   * so a null from a provider becomes a null field.
   */
  @Override
  public void injectMembers(ProvideWpcActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCredentialStorage(instance, credentialStorageProvider.get());
  }

  /**
   * Writes the field directly, so credentialStorage must not be private in ProvideWpcActivity.
   * This static form also lets that one field be set without the other three.
   */
  public static void injectCredentialStorage(
      ProvideWpcActivity instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }
}
