/*
 * Fills a ConvertFragment's injectable fields from ten Providers stored at construction. Each
 * injectMembers call asks every provider for a value, hands the first seven to
 * BaseFragment_MembersInjector's static helpers, and then assigns the convert, balance and
 * configuration dependencies through this class's own static setters. The base part is the same
 * seven-step sequence PresetFragment_MembersInjector uses, so a change to the base fragment's
 * injectable fields touches both.
 */
package io.cex.cex.ui.finance.convert;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IConvertProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class ConvertFragment_MembersInjector implements MembersInjector<ConvertFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * The three providers below serve this fragment's own fields. The seven above feed the
   * base-fragment helpers.
   */
  private final Provider<IConvertProvider> convertProvider;

  private final Provider<IBalanceProvider> balanceProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * Arguments are positional: the seven base-fragment providers come first, then the three convert
   * ones. create passes them on in that same order.
   */
  public ConvertFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<IConvertProvider> convertProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.convertProvider = convertProvider;
    this.balanceProvider = balanceProvider;
    this.configurationProvider = configurationProvider;
  }

  public static MembersInjector<ConvertFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<IConvertProvider> convertProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new ConvertFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        convertProvider,
        balanceProvider,
        configurationProvider);
  }

  /**
   * Every get() happens inside this method, so a provider that throws while building its object
   * stops injection here. The fields set before it stay set and the later ones stay unset.
   */
  @Override
  public void injectMembers(ConvertFragment instance) {
    // Base-class fields are set first. The fragment's own fields are set only after all seven base
    // setters return.
    BaseFragment_MembersInjector.injectSocketCommunicator(
        instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(
        instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(
        instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    // These are the convert, balance and configuration dependencies. The balance and configuration
    // ones are the same types CurrencyBottomSheetDialog_MembersInjector receives.
    injectConvertProvider(instance, convertProvider.get());
    injectBalanceProvider(instance, balanceProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
  }

  public static void injectConvertProvider(
      ConvertFragment instance, IConvertProvider convertProvider) {
    // A plain field write with no null check, so whatever the provider returned is stored as is.
    instance.convertProvider = convertProvider;
  }

  public static void injectBalanceProvider(
      ConvertFragment instance, IBalanceProvider balanceProvider) {
    instance.balanceProvider = balanceProvider;
  }

  public static void injectConfigurationProvider(
      ConvertFragment instance, IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }
}
