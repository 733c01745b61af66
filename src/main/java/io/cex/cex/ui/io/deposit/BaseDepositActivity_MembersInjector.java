/*
 * Fills a BaseDepositActivity's injected fields from eight Providers stored at construction. Each
 * injectMembers call takes one value from every Provider. The three inherited fields are written
 * through BaseActivity_MembersInjector. The balance provider, configuration provider, remote
 * config, support and Markwon fields then follow, in that order, through this class's static
 * setters. Those setters are public so other generated code can set these fields without an
 * injector instance.
 */
package io.cex.cex.ui.io.deposit;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.noties.markwon.Markwon;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseDepositActivity.
 */
public final class BaseDepositActivity_MembersInjector implements MembersInjector<BaseDepositActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * The balance and configuration providers are injected as separate interfaces alongside
   * sharedSessionDataStorage. This class does not relate them, so whether they are the same
   * objects depends on how each is bound.
   */
  private final Provider<IBalanceProvider> balanceProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<Markwon> markwonProvider;

  public BaseDepositActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AppSupport> supportProvider,
      Provider<Markwon> markwonProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.balanceProvider = balanceProvider;
    this.configurationProvider = configurationProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.supportProvider = supportProvider;
    this.markwonProvider = markwonProvider;
  }

  public static MembersInjector<BaseDepositActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<IBalanceProvider> balanceProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<AppSupport> supportProvider,
      Provider<Markwon> markwonProvider) {
    // Arguments pass positionally. All eight parameter types differ, so a reordered call fails to
    // compile.
    return new BaseDepositActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        balanceProvider,
        configurationProvider,
        remoteConfigProvider,
        supportProvider,
        markwonProvider);
  }

  @Override
  public void injectMembers(BaseDepositActivity instance) {
    // Inherited fields are written first, then the deposit-specific ones. No setter reads another
    // field, so this order carries no data dependency here.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectBalanceProvider(instance, balanceProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectSupport(instance, supportProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  /**
   * Each setter assigns directly with no null check, so these fields must not be private.
   */
  public static void injectBalanceProvider(
      BaseDepositActivity instance,
      IBalanceProvider balanceProvider) {
    instance.balanceProvider = balanceProvider;
  }

  public static void injectConfigurationProvider(
      BaseDepositActivity instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }

  public static void injectRemoteConfig(BaseDepositActivity instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectSupport(BaseDepositActivity instance, AppSupport support) {
    instance.support = support;
  }

  /**
   * Markwon is the entry object of the Markwon Markdown library. This setter only stores it on the
   * activity.
   */
  public static void injectMarkwon(BaseDepositActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
