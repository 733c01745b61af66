/*
 * Declares the session-wide object graph from one Context passed to the constructor. From it and
 * other bindings it builds the JSON parser, two signature generators, credential storage,
 * analytics, support, validators, profile logic and UI helpers. Every provider except Resources,
 * FormBuilder and the debug flag is @Singleton, so the component keeps one instance of each.
 * Bindings chain through parameters: CredentialStorage needs the REST signature generator;
 * Analytic and AppState need CredentialStorage; ProfileCase needs CredentialStorage and
 * SharedSessionDataStorage; and MagicLinkController and EmailSupport need ProfileCase.
 */
package io.cex.cex.di.modules;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.f2prateek.rx.preferences2.Preference;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import io.cex.cex.R;
import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.Analytic;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.AppState;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.app.utils.E;
import io.cex.cex.app.utils.JsonParserProvider;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.data.db.ProfileRepository;
import io.cex.cex.models.registration.TermsPrivacyStatus;
import io.cex.cex.models.registration.UserInfo;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.json.creators.UserInfoInstanceCreator;
import io.cex.cex.network.json.deserializers.AlertConditionDeserializer;
import io.cex.cex.network.json.deserializers.AlertConditionSerializer;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.Candle24Deserializer;
import io.cex.cex.network.json.deserializers.ChartResponseDDeserializer;
import io.cex.cex.network.json.deserializers.ChartResponseHdDeserializer;
import io.cex.cex.network.json.deserializers.ChartResponseLast120Deserializer;
import io.cex.cex.network.json.deserializers.CurrentCandleDeserializer;
import io.cex.cex.network.json.deserializers.LastPriceResponseDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.json.deserializers.TermsStatusDeserializer;
import io.cex.cex.network.json.deserializers.TickerDeserializer;
import io.cex.cex.network.responses.BalanceResponse;
import io.cex.cex.network.responses.MarketLastPriceResponse;
import io.cex.cex.network.responses.MyFeeResponse;
import io.cex.cex.network.signature.ISignatureGenerator;
import io.cex.cex.network.signature.RestSignatureGenerator;
import io.cex.cex.network.signature.WsSignatureGenerator;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.network.web.sockets.models.Ticker;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.support.AppSupport;
import io.cex.cex.support.EmailSupport;
import io.cex.cex.ui.alerts.AlertCondition;
import io.cex.cex.ui.card.manager.FormBuilder;
import io.cex.cex.ui.charts.Candle24Response;
import io.cex.cex.ui.charts.ChartDailyResponse;
import io.cex.cex.ui.charts.ChartLast120Response;
import io.cex.cex.ui.charts.ChartResponse;
import io.cex.cex.ui.charts.CurrentCandleResponse;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.TestUsersProvider;
import io.cex.cex.ui.trade.ValidateUtils;
import io.cex.cex.ui.trade.trade.validators.Validators;
import io.noties.markwon.Markwon;

import java.security.SecureRandom;

import javax.inject.Named;
import javax.inject.Singleton;

@Module public class SessionModule {

  /**
   * Qualifier names that keep the two ISignatureGenerator bindings apart. REST_GENERATOR also
   * selects the generator that CredentialStorage receives.
   */
  public static final String REST_GENERATOR = "REST_GENERATOR";
  public static final String WS_GENERATOR = "WS_GENERATOR";
  /**
   * Qualifier for the boolean returned by provideIsInDebugMode.
   */
  public static final String DEBUG_MODE = "DEBUG_MODE";
  /**
   * The single Context used by all providers here. provideContext hands it out, while
   * provideProfileCase and provideMarwon read this field directly rather than taking an injected
   * Context.
   */
  private final Context context;

  public SessionModule(Context cxt) {
    this.context = cxt;
  }

  /**
   * Returns the constructor's Context as is. If that was null, the factory's null check throws
   * when the Context is requested.
   */
  @Provides @Singleton protected Context provideContext() {
    return context;
  }

  /**
   * Unscoped, so getResources() runs again for every injection.
   */
  @Provides protected Resources provideResources() {
    return context.getResources();
  }

  /**
   * Three deserializers come from the graph, so their own dependencies are injected; the other
   * adapters are created here with new. Each registerTypeAdapter call binds one exact class, so a
   * response type that is not listed falls back to Gson's reflective mapping.
   */
  @Provides @Singleton @Deprecated protected Gson provideGson(BalanceDeserializer balanceDeserializer, CurrentCandleDeserializer currentCandleDeserializer, MyFeeDeserializer myFeeDeserializer) {
    // Pretty printing formats the output, disabling HTML escaping leaves characters such as < and
    // & unescaped, and lenient mode accepts some malformed JSON that strict parsing would reject.
    return new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .setLenient()
        .registerTypeAdapter(MarketLastPriceResponse.class, new LastPriceResponseDeserializer())
        .registerTypeAdapter(BalanceResponse.class, balanceDeserializer)
        .registerTypeAdapter(MyFeeResponse.class, myFeeDeserializer)
        .registerTypeAdapter(ChartResponse.class, new ChartResponseHdDeserializer())
        .registerTypeAdapter(ChartDailyResponse.class, new ChartResponseDDeserializer())
        .registerTypeAdapter(ChartLast120Response.class, new ChartResponseLast120Deserializer())
        .registerTypeAdapter(CurrentCandleResponse.class, currentCandleDeserializer)
        .registerTypeAdapter(Candle24Response.class, new Candle24Deserializer())
        .registerTypeAdapter(TermsPrivacyStatus.class, new TermsStatusDeserializer())
        .registerTypeAdapter(UserInfo.class, new UserInfoInstanceCreator())
        .registerTypeAdapter(Ticker.class, new TickerDeserializer())
        .registerTypeAdapter(AlertCondition.class, new AlertConditionDeserializer())
        .registerTypeAdapter(AlertCondition.class, new AlertConditionSerializer())
        .create();
  }

  /**
   * One SecureRandom per component, shared by every consumer that injects it.
   */
  @Provides @Singleton protected SecureRandom provideSecureRandom() {
    return new SecureRandom();
  }

  @Provides @Singleton protected E provideE() {
    return new E();
  }

  /**
   * Wraps the singleton Gson above, so parsing through JsonParserProvider uses the same adapters.
   */
  @Provides @Singleton protected JsonParserProvider provideJsonParserProvider(Gson gson) {
    return new JsonParserProvider(gson);
  }

  @Provides @Named(REST_GENERATOR) @Singleton protected ISignatureGenerator provideSignatureGenerator() {
    return new RestSignatureGenerator();
  }

  @Provides @Named(WS_GENERATOR) @Singleton protected ISignatureGenerator provideSocketSignatureGenerator() {
    return new WsSignatureGenerator();
  }

  /**
   * Receives the REST generator, not the socket one.
   */
  @Provides @Singleton protected CredentialStorage provideCredentialStorage(@Named(REST_GENERATOR) ISignatureGenerator signatureGenerator) {
    return new CredentialStorage(signatureGenerator);
  }

  /**
   * FirebaseAnalytics.getInstance returns the library's process-wide instance for this Context.
   */
  @Provides @Singleton protected FirebaseAnalytics provideFirebaseAnalytics(Context context) {
    return FirebaseAnalytics.getInstance(context);
  }

  /**
   * Binds the AppAnalytic interface to the Analytic implementation, so callers depend only on the
   * interface.
   */
  @Provides @Singleton protected AppAnalytic provideAnalytic(FirebaseAnalytics firebaseAnalytics, Context context, CredentialStorage credentialStorage) {
    return new Analytic(firebaseAnalytics, context, credentialStorage);
  }

  /**
   * Support requests are bound to EmailSupport, which receives the profile logic and the
   * configuration provider.
   */
  @Provides @Singleton protected AppSupport provideSupport(ProfileCase profileCase, IConfigurationProvider configurationProvider) {
    return new EmailSupport(profileCase, configurationProvider);
  }

  /**
   * Sets the dark app theme on the Context before fetching the inflater, so views inflated with it
   * take that theme. Because this is the module's single Context, everything else holding it also
   * sees the theme change.
   */
  @Provides @Singleton protected LayoutInflater provideLayoutInflater(Context context) {
    context.setTheme(R.style.AppThemeDark);
    // getSystemService returns Object, hence the cast.
    return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Fills one SharedSessionDataStorage with all five data providers through setters, so the object
   * is complete before any consumer receives it.
   */
  @Provides @Singleton protected SharedSessionDataStorage provideSharedSessionDataStorage(IBalanceProvider balanceProvider, IConfigurationProvider configurationProvider,
      IMarketProvider marketProvider, IOrdersProvider ordersProvider, ICardProvider cardProvider) {
    SharedSessionDataStorage storage = new SharedSessionDataStorage();
    storage.setBalanceProvider(balanceProvider);
    storage.setConfigurationProvider(configurationProvider);
    storage.setMarketProvider(marketProvider);
    storage.setOrdersProvider(ordersProvider);
    storage.setCardProvider(cardProvider);
    return storage;
  }

  /**
   * ValidateUtils is a parameter, so provideValidateUtils has already run and wired the candle
   * deserializer by the time Validators is built.
   */
  @Provides @Singleton protected Validators provideValidators(IConfigurationProvider configurationProvider, IBalanceProvider balanceProvider, Context context,
      CurrentCandleDeserializer currentCandleDeserializer, ValidateUtils validateUtils) {
    return new Validators(configurationProvider, balanceProvider, context, validateUtils);
  }

  @Provides @Singleton protected ValidateUtils provideValidateUtils(IConfigurationProvider configurationProvider, CurrentCandleDeserializer currentCandleDeserializer) {
    ValidateUtils utils = new ValidateUtils(configurationProvider);
    // Besides returning the utils, this hands them to the candle deserializer. That deserializer
    // gets no ValidateUtils from this module until this provider has run.
    currentCandleDeserializer.setValidateUtils(utils);
    return utils;
  }

  /**
   * Builds ProfileCase from the module's own Context plus storage, network, socket and analytics
   * objects. It also takes three named preferences: the current environment, the trade pair and
   * the UTM string.
   */
  @Provides @Singleton protected ProfileCase provideProfileCase(CredentialStorage credentialStorage, ProfileRepository profileRepository, RxNetworkManager rxNetworkManager,
      IConfigurationProvider configurationProvider, SharedSessionDataStorage sharedSessionDataStorage, SocketCommunicator socketCommunicator,
      TestUsersProvider testUsersProvider, AppAnalytic analytic, @Named("CURRENT_ENVIRONMENT") Preference<Environment> currentEnvironment,
      @Named("TRADE_TRADE_PAIR") Preference<TradePair> tradePairPref, @Named("UTMs") Preference<String> utmPreference) {
    return new ProfileCase(context, credentialStorage, profileRepository, rxNetworkManager, configurationProvider, sharedSessionDataStorage, socketCommunicator, testUsersProvider, analytic, currentEnvironment, tradePairPref, utmPreference);
  }

  @Provides @Singleton
  protected MagicLinkController provideMagicLinkController(ProfileCase profileCase) {
    return new MagicLinkController(profileCase);
  }

  /**
   * AppState is built on the same CredentialStorage singleton that the signature and analytics
   * bindings use.
   */
  @Provides @Singleton protected AppState provideAppState(CredentialStorage credentialStorage) {
    return new AppState(credentialStorage);
  }

  /**
   * Unscoped: each injection gets a new FormBuilder built with the Context and the date formatter.
   */
  @Provides protected FormBuilder provideFormBuilder(Context context, DateFormatterUtils formatter) {
    return new FormBuilder(context, formatter);
  }

  @Provides @Singleton
  protected RemoteConfig provideRemoteConfig() {
    return new RemoteConfig();
  }

  /**
   * The Markdown renderer is created once, from the module's Context field.
   */
  @Provides @Singleton protected Markwon provideMarwon() {
    return Markwon.create(context);
  }

  @Provides @Named(DEBUG_MODE) protected boolean provideIsInDebugMode() {
    return false;
  }

}
