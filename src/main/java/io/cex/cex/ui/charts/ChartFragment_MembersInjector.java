/*
 * Fills a ChartFragment's dependencies for Dagger through the MembersInjector interface. Thirteen
 * javax.inject Providers are held, passed in the same order through the constructor or the static
 * create factory. injectMembers calls get on each provider and assigns the result: the first seven
 * go to base-fragment fields through BaseFragment_MembersInjector, the last six to this fragment's
 * own fields through the static inject methods, which write the package-visible fields directly.
 */
package io.cex.cex.ui.charts;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.charts.model.ChartCase;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Named;
import javax.inject.Provider;

public final class ChartFragment_MembersInjector implements MembersInjector<ChartFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<ChartCase> chartCaseProvider;

  private final Provider<ValidateUtils> validateUtilsProvider;

  /**
   * ProfileCase and CredentialStorage each have a second provider because both the base fragment
   * and ChartFragment declare an injected field of that type.
   */
  private final Provider<ProfileCase> profileCaseProvider2;

  private final Provider<CredentialStorage> credentialStorageProvider2;

  private final Provider<IMarketProvider> marketProvider;

  private final Provider<Preference<TradePair>> tradePairPrefProvider;

  /**
   * Argument order must match create and the field list; swapping two providers of the same type,
   * such as the two ProfileCase ones, would still compile.
   */
  public ChartFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<ChartCase> chartCaseProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<ProfileCase> profileCaseProvider2,
      Provider<CredentialStorage> credentialStorageProvider2,
      Provider<IMarketProvider> marketProvider,
      Provider<Preference<TradePair>> tradePairPrefProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.chartCaseProvider = chartCaseProvider;
    this.validateUtilsProvider = validateUtilsProvider;
    this.profileCaseProvider2 = profileCaseProvider2;
    this.credentialStorageProvider2 = credentialStorageProvider2;
    this.marketProvider = marketProvider;
    this.tradePairPrefProvider = tradePairPrefProvider;
  }

  /**
   * Passes its arguments unchanged to the constructor.
   */
  public static MembersInjector<ChartFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<ChartCase> chartCaseProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<ProfileCase> profileCaseProvider2,
      Provider<CredentialStorage> credentialStorageProvider2,
      Provider<IMarketProvider> marketProvider,
      Provider<Preference<TradePair>> tradePairPrefProvider) {
    return new ChartFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        chartCaseProvider,
        validateUtilsProvider,
        profileCaseProvider2,
        credentialStorageProvider2,
        marketProvider,
        tradePairPrefProvider);
  }

  @Override
  public void injectMembers(ChartFragment instance) {
    // Base fields are set before the fragment's own fields; each get call returns whatever the
    // provider's scope gives, so the base and subclass ProfileCase and CredentialStorage fields
    // hold the same object only if their providers return it.
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    injectChartCase(instance, chartCaseProvider.get());
    injectValidateUtils(instance, validateUtilsProvider.get());
    injectProfileCase(instance, profileCaseProvider2.get());
    injectCredentialStorage(instance, credentialStorageProvider2.get());
    injectMarketProvider(instance, marketProvider.get());
    injectTradePairPref(instance, tradePairPrefProvider.get());
  }

  /**
   * Each static method assigns one field directly, which needs the field to be non-private and
   * this class to share its package.
   */
  public static void injectChartCase(ChartFragment instance, ChartCase chartCase) {
    instance.chartCase = chartCase;
  }

  public static void injectValidateUtils(ChartFragment instance, ValidateUtils validateUtils) {
    instance.validateUtils = validateUtils;
  }

  public static void injectProfileCase(ChartFragment instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectCredentialStorage(ChartFragment instance,
      CredentialStorage credentialStorage) {
    instance.credentialStorage = credentialStorage;
  }

  public static void injectMarketProvider(ChartFragment instance, IMarketProvider marketProvider) {
    instance.marketProvider = marketProvider;
  }

  @Named("TRADE_TRADE_PAIR")
  public static void injectTradePairPref(ChartFragment instance,
      Preference<TradePair> tradePairPref) {
    instance.tradePairPref = tradePairPref;
  }
}
