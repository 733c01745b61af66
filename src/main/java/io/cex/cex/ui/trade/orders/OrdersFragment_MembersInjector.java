/*
 * Injects an OrdersFragment's dependencies for Dagger. The constructor or create only stores the
 * ten providers. injectMembers resolves each provider and writes the result into the fragment. It
 * first sets the seven fields shared with the base fragment through BaseFragment_MembersInjector's
 * static setters, then the three fields OrdersFragment declares itself through the setters below.
 * Each static setter can also set a single field without any provider.
 */
package io.cex.cex.ui.trade.orders;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

public final class OrdersFragment_MembersInjector implements MembersInjector<OrdersFragment> {
  /**
   * Providers are held rather than resolved values, so nothing is fetched until injectMembers
   * runs, and each later injection fetches again.
   */
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<IOrdersProvider> ordersProvider;

  private final Provider<ValidateUtils> validateUtilsProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * Only stores the providers. The ten arguments all differ in type, so passing them in the wrong
   * order fails to compile rather than injecting the wrong object.
   */
  public OrdersFragment_MembersInjector(Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<IOrdersProvider> ordersProvider, Provider<ValidateUtils> validateUtilsProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.ordersProvider = ordersProvider;
    this.validateUtilsProvider = validateUtilsProvider;
    this.configurationProvider = configurationProvider;
  }

  /**
   * Equivalent to the constructor, but returns the injector typed only as the MembersInjector
   * interface.
   */
  public static MembersInjector<OrdersFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider, Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<IOrdersProvider> ordersProvider, Provider<ValidateUtils> validateUtilsProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new OrdersFragment_MembersInjector(socketCommunicatorProvider, credentialStorageProvider, sharedSessionDataStorageProvider, analyticProvider, supportProvider, profileCaseProvider, remoteConfigProvider, ordersProvider, validateUtilsProvider, configurationProvider);
  }

  @Override
  public void injectMembers(OrdersFragment instance) {
    // Fields are written one after another in this order. If any get() throws, the fields after it
    // are left as they were before the call.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // The last three fields belong to OrdersFragment itself and are written through this class's
    // own setters.
    injectOrdersProvider(instance, ordersProvider.get());
    injectValidateUtils(instance, validateUtilsProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
  }

  /**
   * Assigns directly with no null check, so a null argument is stored as is, and the target field
   * must not be private.
   */
  public static void injectOrdersProvider(OrdersFragment instance, IOrdersProvider ordersProvider) {
    instance.ordersProvider = ordersProvider;
  }

  public static void injectValidateUtils(OrdersFragment instance, ValidateUtils validateUtils) {
    instance.validateUtils = validateUtils;
  }

  public static void injectConfigurationProvider(OrdersFragment instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
