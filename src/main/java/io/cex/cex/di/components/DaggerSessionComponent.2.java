package io.cex.cex.di.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ihsanbal.logging.LoggingInterceptor;

import dagger.internal.DoubleCheck;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.AppState;
import io.cex.cex.app.DH;
import io.cex.cex.app.DH_Factory;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.app.utils.DateFormatterUtils_Factory;
import io.cex.cex.app.utils.E;
import io.cex.cex.app.utils.JsonParserProvider;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.data.db.ProfileRepository;
import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.data.migration.MigrationProvider;
import io.cex.cex.di.modules.ChartModule;
import io.cex.cex.di.modules.ChartModule_ProvideChartCaseFactory;
import io.cex.cex.di.modules.ChartModule_ProvideChartRepositoryFactory;
import io.cex.cex.di.modules.DataProvidersModule;
import io.cex.cex.di.modules.DataProvidersModule_ProvideBalanceProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideBundleRepositoryFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideCardProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideConfigurationProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideInstrumentsProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideMarketProviderFactory;
import io.cex.cex.di.modules.DataProvidersModule_ProvideOrdersProviderFactory;
import io.cex.cex.di.modules.DebugModule;
import io.cex.cex.di.modules.DebugModule_ProvideTestUsersProviderFactory;
import io.cex.cex.di.modules.DebugModule_ProvideViewInstantiatorFactory;
import io.cex.cex.di.modules.NetworkModule;
import io.cex.cex.di.modules.NetworkModule_ProvideChuckInterceptorFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideConnectivityManagerFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideLoggingInterceptorFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideNetworkStateFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideOkHttpClientFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideRxNetworkManagerFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideSocketCommunicatorFactory;
import io.cex.cex.di.modules.NetworkModule_ProvideWsOkHttpClientFactory;
import io.cex.cex.di.modules.RealmModule;
import io.cex.cex.di.modules.RealmModule_ProvideMigrationProviderFactory;
import io.cex.cex.di.modules.RealmModule_ProvideProfileRepositoryFactory;
import io.cex.cex.di.modules.RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory;
import io.cex.cex.di.modules.RealmModule_ProvideRealmDbInteractorFactory;
import io.cex.cex.di.modules.ResourcesModule;
import io.cex.cex.di.modules.ResourcesModule_ProvideWsUrlFactory;
import io.cex.cex.di.modules.SessionModule;
import io.cex.cex.di.modules.SessionModule_ProvideAnalyticFactory;
import io.cex.cex.di.modules.SessionModule_ProvideAppStateFactory;
import io.cex.cex.di.modules.SessionModule_ProvideContextFactory;
import io.cex.cex.di.modules.SessionModule_ProvideCredentialStorageFactory;
import io.cex.cex.di.modules.SessionModule_ProvideEFactory;
import io.cex.cex.di.modules.SessionModule_ProvideFirebaseAnalyticsFactory;
import io.cex.cex.di.modules.SessionModule_ProvideGsonFactory;
import io.cex.cex.di.modules.SessionModule_ProvideIsInDebugModeFactory;
import io.cex.cex.di.modules.SessionModule_ProvideJsonParserProviderFactory;
import io.cex.cex.di.modules.SessionModule_ProvideLayoutInflaterFactory;
import io.cex.cex.di.modules.SessionModule_ProvideMagicLinkControllerFactory;
import io.cex.cex.di.modules.SessionModule_ProvideMarwonFactory;
import io.cex.cex.di.modules.SessionModule_ProvideProfileCaseFactory;
import io.cex.cex.di.modules.SessionModule_ProvideRemoteConfigFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSecureRandomFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSharedSessionDataStorageFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSignatureGeneratorFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSocketSignatureGeneratorFactory;
import io.cex.cex.di.modules.SessionModule_ProvideSupportFactory;
import io.cex.cex.di.modules.SessionModule_ProvideValidateUtilsFactory;
import io.cex.cex.di.modules.SessionModule_ProvideValidatorsFactory;
import io.cex.cex.network.NetworkState;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.interceptors.AuthInterceptor;
import io.cex.cex.network.interceptors.AuthInterceptor_Factory;
import io.cex.cex.network.interceptors.CryptoInterceptor;
import io.cex.cex.network.interceptors.CryptoInterceptor_Factory;
import io.cex.cex.network.interceptors.ResponseMonitorInterceptor;
import io.cex.cex.network.interceptors.ResponseMonitorInterceptor_Factory;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.BalanceDeserializer_Factory;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer_Factory;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer_Factory;
import io.cex.cex.network.signature.ISignatureGenerator;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.PreferenceModule;
import io.cex.cex.preferences.PreferenceModule_ProvideChartPeriodFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideCurrentEnvironmentFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideRateTimestampFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideRxSharedPreferencesFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideSharedPreferencesFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideTradeTradePairFactory;
import io.cex.cex.preferences.PreferenceModule_ProvideUTMsFactory;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.bundles.BundleRepository;
import io.cex.cex.ui.charts.model.CandleOHLCV;
import io.cex.cex.ui.charts.model.ChartCase;
import io.cex.cex.ui.charts.model.ChartPeriod;
import io.cex.cex.ui.charts.model.ChartRepository;
import io.cex.cex.ui.debug.ViewInstantiator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.Profile;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.TestUsersProvider;
import io.cex.cex.ui.trade.ValidateUtils;
import io.cex.cex.ui.trade.trade.validators.Validators;
import io.noties.markwon.Markwon;

import java.security.SecureRandom;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerSessionComponent implements SessionComponent {
  private Provider<Context> provideContextProvider;

  private Provider<InstrumentsProvider> provideInstrumentsProvider;

  private Provider<BalanceDeserializer> balanceDeserializerProvider;

  private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  private Provider<ISignatureGenerator> provideSignatureGeneratorProvider;

  private Provider<CredentialStorage> provideCredentialStorageProvider;

  private Provider<AppAnalytic> provideAnalyticProvider;

  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<Boolean> provideIsInDebugModeProvider;

  private Provider<Preference<Environment>> provideCurrentEnvironmentProvider;

  private Provider<AuthInterceptor> authInterceptorProvider;

  private Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider;

  private Provider<MyFeeDeserializer> myFeeDeserializerProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<E> provideEProvider;

  private Provider<SecureRandom> provideSecureRandomProvider;

  private Provider<CryptoInterceptor> cryptoInterceptorProvider;

  private Provider<LoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<ResponseMonitorInterceptor> responseMonitorInterceptorProvider;

  private Provider<ChuckerInterceptor> provideChuckInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<RxNetworkManager> provideRxNetworkManagerProvider;

  private Provider<IConfigurationProvider> provideConfigurationProvider;

  private Provider<DH> dHProvider;

  private Provider<ValidateUtils> provideValidateUtilsProvider;

  private Provider<JsonParserProvider> provideJsonParserProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<NetworkState> provideNetworkStateProvider;

  private Provider<ISignatureGenerator> provideSocketSignatureGeneratorProvider;

  private Provider<String> provideWsUrlProvider;

  private Provider<OkHttpClient> provideWsOkHttpClientProvider;

  private Provider<SocketCommunicator> provideSocketCommunicatorProvider;

  private Provider<IBalanceProvider> provideBalanceProvider;

  private Provider<IMarketProvider> provideMarketProvider;

  private Provider<IOrdersProvider> provideOrdersProvider;

  private Provider<ICardProvider> provideCardProvider;

  private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;

  private Provider<RealmDbInteractor<Profile>> provideRealmDbInteractorProvider;

  private Provider<MigrationProvider> provideMigrationProvider;

  private Provider<ProfileRepository> provideProfileRepositoryProvider;

  private Provider<TestUsersProvider> provideTestUsersProvider;

  private Provider<Preference<TradePair>> provideTradeTradePairProvider;

  private Provider<Preference<String>> provideUTMsProvider;

  private Provider<ProfileCase> provideProfileCaseProvider;

  private Provider<AppSupport> provideSupportProvider;

  private Provider<AppState> provideAppStateProvider;

  private Provider<LayoutInflater> provideLayoutInflaterProvider;

  private Provider<DateFormatterUtils> dateFormatterUtilsProvider;

  private Provider<RemoteConfig> provideRemoteConfigProvider;

  private Provider<RealmDbInteractor<CandleOHLCV>> provideRealmDbInteractorCandleOHLCVProvider;

  private Provider<ChartRepository> provideChartRepositoryProvider;

  private Provider<Preference<ChartPeriod>> provideChartPeriodProvider;

  private Provider<ChartCase> provideChartCaseProvider;

  private Provider<Preference<Long>> provideRateTimestampProvider;

  private Provider<ViewInstantiator> provideViewInstantiatorProvider;

  private Provider<MagicLinkController> provideMagicLinkControllerProvider;

  private Provider<Markwon> provideMarwonProvider;

  private Provider<BundleRepository> provideBundleRepositoryProvider;

  private Provider<Validators> provideValidatorsProvider;

  // Builds the provider graph from the given modules; dependencies are created before their users.
  private void initialize(final SessionModule sessionModuleParam, final NetworkModule networkModuleParam, final ResourcesModule resourcesModuleParam, final DataProvidersModule dataProvidersModuleParam, final RealmModule realmModuleParam, final PreferenceModule preferenceModuleParam, final ChartModule chartModuleParam, final DebugModule debugModuleParam) {
    // A binding wrapped in DoubleCheck.provider is created on its first get() and then reused for
    // the life of this component, with thread-safe initialization. Nothing is constructed here;
    // this only wires providers. Context comes first because most bindings below take it.
    this.provideContextProvider = DoubleCheck.provider(SessionModule_ProvideContextFactory.create(sessionModuleParam));
    this.provideInstrumentsProvider = DoubleCheck.provider(DataProvidersModule_ProvideInstrumentsProviderFactory.create(dataProvidersModuleParam));
    this.balanceDeserializerProvider = DoubleCheck.provider(BalanceDeserializer_Factory.create());
    this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(SessionModule_ProvideFirebaseAnalyticsFactory.create(sessionModuleParam, provideContextProvider));
    // There are two bindings of the ISignatureGenerator type, here and at 288. They are told apart
    // by provider method, not by type. Credential storage gets this one, and the socket
    // communicator gets the other, so they never share an instance.
    this.provideSignatureGeneratorProvider = DoubleCheck.provider(SessionModule_ProvideSignatureGeneratorFactory.create(sessionModuleParam));
    this.provideCredentialStorageProvider = DoubleCheck.provider(SessionModule_ProvideCredentialStorageFactory.create(sessionModuleParam, provideSignatureGeneratorProvider));
    this.provideAnalyticProvider = DoubleCheck.provider(SessionModule_ProvideAnalyticFactory.create(sessionModuleParam, provideFirebaseAnalyticsProvider, provideContextProvider, provideCredentialStorageProvider));
    this.provideSharedPreferencesProvider = DoubleCheck.provider(PreferenceModule_ProvideSharedPreferencesFactory.create(preferenceModuleParam, provideContextProvider));
    this.provideRxSharedPreferencesProvider = DoubleCheck.provider(PreferenceModule_ProvideRxSharedPreferencesFactory.create(preferenceModuleParam, provideSharedPreferencesProvider));
    // This boolean binding is unscoped. The cached environment preference below is built once,
    // with whatever value this returns at that moment.
    this.provideIsInDebugModeProvider = SessionModule_ProvideIsInDebugModeFactory.create(sessionModuleParam);
    this.provideCurrentEnvironmentProvider = DoubleCheck.provider(PreferenceModule_ProvideCurrentEnvironmentFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider, provideIsInDebugModeProvider));
    // This is unscoped, like the crypto and response-monitor interceptors, dHProvider and
    // provideWsUrlProvider. Each get() on these builds a new object, so a consumer keeps one
    // instance only by holding on to the result.
    this.authInterceptorProvider = AuthInterceptor_Factory.create(provideCredentialStorageProvider, provideCurrentEnvironmentProvider);
    this.currentCandleDeserializerProvider = DoubleCheck.provider(CurrentCandleDeserializer_Factory.create());
    this.myFeeDeserializerProvider = DoubleCheck.provider(MyFeeDeserializer_Factory.create());
    // Gson is cached and built from the three cached deserializers. The currentCandle, myFee and
    // balance deserializer instances injected into ValidateUtils, Validators and the configuration
    // provider are therefore the same objects Gson uses.
    this.provideGsonProvider = DoubleCheck.provider(SessionModule_ProvideGsonFactory.create(sessionModuleParam, balanceDeserializerProvider, currentCandleDeserializerProvider, myFeeDeserializerProvider));
    this.provideEProvider = DoubleCheck.provider(SessionModule_ProvideEFactory.create(sessionModuleParam));
    this.provideSecureRandomProvider = DoubleCheck.provider(SessionModule_ProvideSecureRandomFactory.create(sessionModuleParam));
    this.cryptoInterceptorProvider = CryptoInterceptor_Factory.create(provideGsonProvider, provideEProvider, provideSecureRandomProvider, provideCredentialStorageProvider);
    this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    this.responseMonitorInterceptorProvider = ResponseMonitorInterceptor_Factory.create(provideContextProvider);
    this.provideChuckInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideChuckInterceptorFactory.create(networkModuleParam, provideContextProvider));
    // The REST client takes five interceptors, three of them unscoped. Because this provider is
    // cached, those interceptors are built only on the client's first get(), and every later get()
    // returns that same client. The WebSocket client at 290 receives only the shared Chucker
    // interceptor from this graph, not the auth or crypto interceptors.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, authInterceptorProvider, cryptoInterceptorProvider, provideLoggingInterceptorProvider, responseMonitorInterceptorProvider, provideChuckInterceptorProvider));
    this.provideRxNetworkManagerProvider = DoubleCheck.provider(NetworkModule_ProvideRxNetworkManagerFactory.create(networkModuleParam, provideOkHttpClientProvider, provideGsonProvider));
    // This is cached and shared with about a dozen later bindings. It must follow the network
    // manager at 281 and the analytics binding at 265 because it takes both as inputs.
    this.provideConfigurationProvider = DoubleCheck.provider(DataProvidersModule_ProvideConfigurationProviderFactory.create(dataProvidersModuleParam, provideContextProvider, provideInstrumentsProvider, balanceDeserializerProvider, provideAnalyticProvider, provideRxNetworkManagerProvider, myFeeDeserializerProvider));
    // This is unscoped, so each get() yields a new instance built from the cached E and
    // SecureRandom singletons. The balance provider at 292 receives it as a provider, not as a
    // single instance.
    this.dHProvider = DH_Factory.create(provideEProvider, provideSecureRandomProvider);
    this.provideValidateUtilsProvider = DoubleCheck.provider(SessionModule_ProvideValidateUtilsFactory.create(sessionModuleParam, provideConfigurationProvider, currentCandleDeserializerProvider));
    this.provideJsonParserProvider = DoubleCheck.provider(SessionModule_ProvideJsonParserProviderFactory.create(sessionModuleParam, provideGsonProvider));
    this.provideConnectivityManagerProvider = DoubleCheck.provider(NetworkModule_ProvideConnectivityManagerFactory.create(networkModuleParam, provideContextProvider));
    this.provideNetworkStateProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkStateFactory.create(networkModuleParam, provideConnectivityManagerProvider));
    this.provideSocketSignatureGeneratorProvider = DoubleCheck.provider(SessionModule_ProvideSocketSignatureGeneratorFactory.create(sessionModuleParam));
    // This is unscoped, so the URL is resolved through the context again on each get() rather than
    // cached.
    this.provideWsUrlProvider = ResourcesModule_ProvideWsUrlFactory.create(resourcesModuleParam, provideContextProvider);
    // The WebSocket client is a separate cached OkHttpClient instance. It shares only the Chucker
    // interceptor instance with the REST client at 280.
    this.provideWsOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideWsOkHttpClientFactory.create(networkModuleParam, provideChuckInterceptorProvider));
    // The socket communicator takes ten inputs, so every one of them must be assigned above this
    // line. That includes the validate utils, configuration provider, WebSocket client, URL and
    // environment preference.
    this.provideSocketCommunicatorProvider = DoubleCheck.provider(NetworkModule_ProvideSocketCommunicatorFactory.create(networkModuleParam, provideJsonParserProvider, provideNetworkStateProvider, provideCredentialStorageProvider, provideValidateUtilsProvider, provideConfigurationProvider, provideSocketSignatureGeneratorProvider, provideWsUrlProvider, provideWsOkHttpClientProvider, provideCurrentEnvironmentProvider));
    this.provideBalanceProvider = DoubleCheck.provider(DataProvidersModule_ProvideBalanceProviderFactory.create(dataProvidersModuleParam, dHProvider, provideGsonProvider, provideRxNetworkManagerProvider, provideConfigurationProvider, provideValidateUtilsProvider, provideSocketCommunicatorProvider));
    this.provideMarketProvider = DoubleCheck.provider(DataProvidersModule_ProvideMarketProviderFactory.create(dataProvidersModuleParam, provideConfigurationProvider, provideSocketCommunicatorProvider, provideRxNetworkManagerProvider));
    this.provideOrdersProvider = DoubleCheck.provider(DataProvidersModule_ProvideOrdersProviderFactory.create(dataProvidersModuleParam, provideRxNetworkManagerProvider, provideSocketCommunicatorProvider));
    this.provideCardProvider = DoubleCheck.provider(DataProvidersModule_ProvideCardProviderFactory.create(dataProvidersModuleParam, provideRxNetworkManagerProvider));
    // This needs the four data providers assigned just above. ProfileCase at 303 depends on this
    // storage in turn.
    this.provideSharedSessionDataStorageProvider = DoubleCheck.provider(SessionModule_ProvideSharedSessionDataStorageFactory.create(sessionModuleParam, provideBalanceProvider, provideConfigurationProvider, provideMarketProvider, provideOrdersProvider, provideCardProvider));
    // The migration provider precedes both Realm interactors, this profile one and the candle one
    // at 309. Because it is cached, both interactors share one instance.
    this.provideMigrationProvider = DoubleCheck.provider(RealmModule_ProvideMigrationProviderFactory.create(realmModuleParam, provideContextProvider));
    this.provideRealmDbInteractorProvider = DoubleCheck.provider(RealmModule_ProvideRealmDbInteractorFactory.create(realmModuleParam, provideMigrationProvider));
    this.provideProfileRepositoryProvider = DoubleCheck.provider(RealmModule_ProvideProfileRepositoryFactory.create(realmModuleParam, provideRealmDbInteractorProvider, provideCurrentEnvironmentProvider));
    this.provideTestUsersProvider = DoubleCheck.provider(DebugModule_ProvideTestUsersProviderFactory.create(debugModuleParam));
    this.provideTradeTradePairProvider = DoubleCheck.provider(PreferenceModule_ProvideTradeTradePairFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider, provideGsonProvider));
    this.provideUTMsProvider = DoubleCheck.provider(PreferenceModule_ProvideUTMsFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider));
    // ProfileCase draws on twelve bindings, including the trade-pair and UTM preferences set just
    // above. AppSupport and MagicLinkController depend on it, so they must come after this line.
    this.provideProfileCaseProvider = DoubleCheck.provider(SessionModule_ProvideProfileCaseFactory.create(sessionModuleParam, provideCredentialStorageProvider, provideProfileRepositoryProvider, provideRxNetworkManagerProvider, provideConfigurationProvider, provideSharedSessionDataStorageProvider, provideSocketCommunicatorProvider, provideTestUsersProvider, provideAnalyticProvider, provideCurrentEnvironmentProvider, provideTradeTradePairProvider, provideUTMsProvider));
    this.provideSupportProvider = DoubleCheck.provider(SessionModule_ProvideSupportFactory.create(sessionModuleParam, provideProfileCaseProvider, provideConfigurationProvider));
    this.provideAppStateProvider = DoubleCheck.provider(SessionModule_ProvideAppStateFactory.create(sessionModuleParam, provideCredentialStorageProvider));
    this.provideLayoutInflaterProvider = DoubleCheck.provider(SessionModule_ProvideLayoutInflaterFactory.create(sessionModuleParam, provideContextProvider));
    this.dateFormatterUtilsProvider = DoubleCheck.provider(DateFormatterUtils_Factory.create());
    this.provideRemoteConfigProvider = DoubleCheck.provider(SessionModule_ProvideRemoteConfigFactory.create(sessionModuleParam));
    this.provideRealmDbInteractorCandleOHLCVProvider = DoubleCheck.provider(RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory.create(realmModuleParam, provideMigrationProvider));
    // Chart repository needs the candle interactor from 309, and ChartCase at 312 needs both this
    // repository and the chart-period preference at 311.
    this.provideChartRepositoryProvider = DoubleCheck.provider(ChartModule_ProvideChartRepositoryFactory.create(chartModuleParam, provideRxNetworkManagerProvider, provideSocketCommunicatorProvider, provideValidateUtilsProvider, provideRealmDbInteractorCandleOHLCVProvider));
    this.provideChartPeriodProvider = DoubleCheck.provider(PreferenceModule_ProvideChartPeriodFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider));
    this.provideChartCaseProvider = DoubleCheck.provider(ChartModule_ProvideChartCaseFactory.create(chartModuleParam, provideChartRepositoryProvider, provideChartPeriodProvider, provideConfigurationProvider));
    this.provideRateTimestampProvider = DoubleCheck.provider(PreferenceModule_ProvideRateTimestampFactory.create(preferenceModuleParam, provideRxSharedPreferencesProvider));
    this.provideViewInstantiatorProvider = DoubleCheck.provider(DebugModule_ProvideViewInstantiatorFactory.create(debugModuleParam));
    this.provideMagicLinkControllerProvider = DoubleCheck.provider(SessionModule_ProvideMagicLinkControllerFactory.create(sessionModuleParam, provideProfileCaseProvider));
    this.provideMarwonProvider = DoubleCheck.provider(SessionModule_ProvideMarwonFactory.create(sessionModuleParam));
    this.provideBundleRepositoryProvider = DoubleCheck.provider(DataProvidersModule_ProvideBundleRepositoryFactory.create(dataProvidersModuleParam, provideSocketCommunicatorProvider, provideConfigurationProvider, provideValidateUtilsProvider));
    // This is assigned last because it needs the balance provider and validate utils. No other
    // binding in this graph takes it as an input.
    this.provideValidatorsProvider = DoubleCheck.provider(SessionModule_ProvideValidatorsFactory.create(sessionModuleParam, provideConfigurationProvider, provideBalanceProvider, provideContextProvider, currentCandleDeserializerProvider, provideValidateUtilsProvider));
  }

}
