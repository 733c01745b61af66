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
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.AppState;
import io.cex.cex.app.DH;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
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
import io.cex.cex.di.modules.DataProvidersModule;
import io.cex.cex.di.modules.DebugModule;
import io.cex.cex.di.modules.NetworkModule;
import io.cex.cex.di.modules.RealmModule;
import io.cex.cex.di.modules.ResourcesModule;
import io.cex.cex.di.modules.SessionModule;
import io.cex.cex.gp.GooglePayController;
import io.cex.cex.network.NetworkState;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.interceptors.AuthInterceptor;
import io.cex.cex.network.interceptors.CryptoInterceptor;
import io.cex.cex.network.interceptors.ResponseMonitorInterceptor;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.signature.ISignatureGenerator;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.PreferenceModule;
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

/**
 * Entry point for session-scoped objects. Each binding is reached through its own Provider field,
 * and instances are created only through builder(), since the constructor is private.
 */
public final class DaggerSessionComponent implements SessionComponent {
  /**
   * Always refers to this same instance. It is final and never reassigned.
   */
  private final DaggerSessionComponent sessionComponent = this;

  /**
   * Only the session module is kept after construction. The other modules are passed to initialize
   * and not stored.
   */
  private final SessionModule sessionModule;

  private Provider<Context> provideContextProvider;

  private Provider<MigrationProvider> provideMigrationProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;

  private Provider<Preference<Environment>> provideCurrentEnvironmentProvider;

  private Provider<Preference<TradePair>> provideTradeTradePairProvider;

  private Provider<Preference<String>> provideUTMsProvider;

  private Provider<Preference<ChartPeriod>> provideChartPeriodProvider;

  private Provider<Preference<Long>> provideRateTimestampProvider;

  private Provider<CredentialStorage> provideCredentialStorageProvider;

  private Provider<SecureRandom> provideSecureRandomProvider;

  private Provider<SocketCommunicator> provideSocketCommunicatorProvider;

  private Provider<NetworkState> provideNetworkStateProvider;

  /**
   * Two OkHttpClient bindings exist. This one and provideWsOkHttpClientProvider are separate
   * fields, so swapping them hands out the wrong client.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<LoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<ChuckerInterceptor> provideChuckInterceptorProvider;

  private Provider<AuthInterceptor> authInterceptorProvider;

  private Provider<MagicLinkController> provideMagicLinkControllerProvider;

  private Provider<RxNetworkManager> provideRxNetworkManagerProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<AppAnalytic> provideAnalyticProvider;

  private Provider<AppSupport> provideSupportProvider;

  private Provider<ProfileRepository> provideProfileRepositoryProvider;

  private Provider<DH> dHProvider;

  private Provider<CryptoInterceptor> cryptoInterceptorProvider;

  private Provider<BalanceDeserializer> balanceDeserializerProvider;

  private Provider<MyFeeDeserializer> myFeeDeserializerProvider;

  private Provider<CurrentCandleDeserializer> currentCandleDeserializerProvider;

  private Provider<ResponseMonitorInterceptor> responseMonitorInterceptorProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Markwon> provideMarwonProvider;

  private Provider<DateFormatterUtils> dateFormatterUtilsProvider;

  private Provider<AppState> provideAppStateProvider;

  private Provider<SharedSessionDataStorage> provideSharedSessionDataStorageProvider;

  private Provider<IBalanceProvider> provideBalanceProvider;

  private Provider<IOrdersProvider> provideOrdersProvider;

  private Provider<IMarketProvider> provideMarketProvider;

  private Provider<InstrumentsProvider> provideInstrumentsProvider;

  /**
   * Separate from provideSocketSignatureGeneratorProvider even though both yield
   * ISignatureGenerator. Keep the two apart when wiring.
   */
  private Provider<ISignatureGenerator> provideSignatureGeneratorProvider;

  private Provider<ICardProvider> provideCardProvider;

  private Provider<TestUsersProvider> provideTestUsersProvider;

  private Provider<E> provideEProvider;

  /**
   * Same interactor type as provideRealmDbInteractorCandleOHLCVProvider but for Profile. The type
   * argument alone tells the two bindings apart.
   */
  private Provider<RealmDbInteractor<Profile>> provideRealmDbInteractorProvider;

  private Provider<ProfileCase> provideProfileCaseProvider;

  private Provider<LayoutInflater> provideLayoutInflaterProvider;

  /**
   * Boxed value. Unboxing a null from get() would throw a NullPointerException.
   */
  private Provider<Boolean> provideIsInDebugModeProvider;

  private Provider<ViewInstantiator> provideViewInstantiatorProvider;

  private Provider<JsonParserProvider> provideJsonParserProvider;

  private Provider<Validators> provideValidatorsProvider;

  private Provider<ChartRepository> provideChartRepositoryProvider;

  private Provider<BundleRepository> provideBundleRepositoryProvider;

  private Provider<ValidateUtils> provideValidateUtilsProvider;

  private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  private Provider<String> provideWsUrlProvider;

  private Provider<OkHttpClient> provideWsOkHttpClientProvider;

  private Provider<ISignatureGenerator> provideSocketSignatureGeneratorProvider;

  private Provider<IConfigurationProvider> provideConfigurationProvider;

  private Provider<RealmDbInteractor<CandleOHLCV>> provideRealmDbInteractorCandleOHLCVProvider;

  private Provider<ChartCase> provideChartCaseProvider;

  private Provider<RemoteConfig> provideRemoteConfigProvider;

  /**
   * Every Provider field stays null until initialize runs, so nothing may call get() before the
   * constructor returns.
   */
  private DaggerSessionComponent(SessionModule sessionModuleParam,
      NetworkModule networkModuleParam, ResourcesModule resourcesModuleParam,
      DataProvidersModule dataProvidersModuleParam, RealmModule realmModuleParam,
      PreferenceModule preferenceModuleParam, ChartModule chartModuleParam,
      DebugModule debugModuleParam) {
    // Assigned before initialize so that code run during initialize sees a non-null sessionModule.
    this.sessionModule = sessionModuleParam;
    // Fills the provider fields from the eight modules. Providers that depend on other providers
    // need those to be set first, so the order inside matters.
    initialize(sessionModuleParam, networkModuleParam, resourcesModuleParam, dataProvidersModuleParam, realmModuleParam, preferenceModuleParam, chartModuleParam, debugModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: every call builds a new GooglePayController. Its four dependencies come from
   * provider fields and can still be shared. The get() calls run left to right, so a dependency
   * built on first use is created in that order.
   */
  private GooglePayController googlePayController() {
    return new GooglePayController(provideInstrumentsProvider.get(), provideConfigurationProvider.get(), provideBalanceProvider.get(), provideProfileCaseProvider.get());
  }
}
