/*
 * Fills a ConvertSuccessActivity's fields from six Providers stored at construction. Each
 * injectMembers call requests a value from every provider. It sends the three base-activity
 * dependencies to BaseActivity_MembersInjector first, then sets the convert, configuration and
 * credential-storage fields through this class's static setters.
 */
package io.cex.cex.ui.finance.convert;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IConvertProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class ConvertSuccessActivity_MembersInjector
    implements MembersInjector<ConvertSuccessActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<IConvertProvider> convertProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * Feeds the field named userCredentialStorage, whose type is still CredentialStorage.
   */
  private final Provider<CredentialStorage> userCredentialStorageProvider;

  public ConvertSuccessActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IConvertProvider> convertProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    // Assignment only; the providers are queried later, inside injectMembers.
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.convertProvider = convertProvider;
    this.configurationProvider = configurationProvider;
    this.userCredentialStorageProvider = userCredentialStorageProvider;
  }

  public static MembersInjector<ConvertSuccessActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IConvertProvider> convertProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<CredentialStorage> userCredentialStorageProvider) {
    return new ConvertSuccessActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        convertProvider,
        configurationProvider,
        userCredentialStorageProvider);
  }

  @Override
  public void injectMembers(ConvertSuccessActivity instance) {
    // The same three base-activity steps, in the same order, as
    // FinanceReportActivity_MembersInjector, run before the activity's own fields are set.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    injectConvertProvider(instance, convertProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
    // Set last. In the fragment injectors, credential storage goes through
    // BaseFragment_MembersInjector, but here it is this activity's own field.
    injectUserCredentialStorage(instance, userCredentialStorageProvider.get());
  }

  public static void injectConvertProvider(
      ConvertSuccessActivity instance, IConvertProvider convertProvider) {
    instance.convertProvider = convertProvider;
  }

  public static void injectConfigurationProvider(
      ConvertSuccessActivity instance, IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }

  /**
   * Public and static so code holding a CredentialStorage can set this one field without the other
   * five providers. The field must be visible to this package.
   */
  public static void injectUserCredentialStorage(
      ConvertSuccessActivity instance, CredentialStorage userCredentialStorage) {
    instance.userCredentialStorage = userCredentialStorage;
  }
}
