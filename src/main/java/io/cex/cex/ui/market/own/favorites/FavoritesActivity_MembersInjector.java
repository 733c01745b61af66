/*
 * Fills the injectable fields of a FavoritesActivity from six Dagger providers. The constructor,
 * or create, captures the providers. injectMembers then calls get() on each provider and passes
 * the result to a static setter. It sets the three fields inherited from the base activity first,
 * through BaseActivity_MembersInjector. It then sets the activity's own market provider,
 * credential storage and configuration provider. Each static inject method assigns exactly one
 * field, so it can also be called alone with any value, null included.
 */
package io.cex.cex.ui.market.own.favorites;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so every injectMembers call asks each provider again.
 * Whether that returns the same object each time depends on how the binding is scoped.
 */
public final class FavoritesActivity_MembersInjector implements MembersInjector<FavoritesActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<IMarketProvider> marketProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  public FavoritesActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.marketProvider = marketProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.configurationProvider = configurationProvider;
  }

  /**
   * Static factory that only forwards its six providers to the constructor in the same order.
   */
  public static MembersInjector<FavoritesActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new FavoritesActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        marketProvider,
        credentialStorageProvider,
        configurationProvider);
  }

  @Override
  public void injectMembers(FavoritesActivity instance) {
    // Fields declared on the base activity are set through that class's own injector methods,
    // because this injector only writes the fields of FavoritesActivity itself.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(
        instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    injectMarketProvider(
        instance, marketProvider.get());
    injectCredentialStorage(
        instance, credentialStorageProvider.get());
    injectConfigurationProvider(
        instance, configurationProvider.get());
  }

  /**
   * Writes the field directly from another class, so the field on FavoritesActivity must not be
   * private.
   */
  public static void injectMarketProvider(
      FavoritesActivity instance, IMarketProvider marketProvider) {
    instance.marketProvider = marketProvider;
  }

  public static void injectCredentialStorage(
      FavoritesActivity instance, CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  public static void injectConfigurationProvider(
      FavoritesActivity instance, IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
