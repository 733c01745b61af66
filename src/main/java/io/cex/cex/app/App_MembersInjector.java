/*
 * Fills the eleven injected fields of App, one provider each. create and the constructor only
 * store the providers. injectMembers then calls get() on each provider once, in the order the
 * fields are declared in App, and writes each value through a static inject method. Those methods
 * are plain assignments to the Kotlin fields, which Java can reach because lateinit and JvmField
 * fields take the property's public visibility.
 */
package io.cex.cex.app;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Dagger members injector for App.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * One provider per App field, in the same order as in App and in the constructor arguments.
   */
  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<BalanceDeserializer> balanceDeserializerProvider;

  private final Provider<MyFeeDeserializer> myFeeDeserializerProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<RxNetworkManager> networkManagerProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  /**
   * A provider of boxed Boolean; injectMembers unboxes the value for the primitive field.
   */
  private final Provider<Boolean> isInDebugModeProvider;

  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  private final Provider<AppState> appStateProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public App_MembersInjector(
      Provider<IConfigurationProvider> configurationProvider,
      Provider<BalanceDeserializer> balanceDeserializerProvider,
      Provider<MyFeeDeserializer> myFeeDeserializerProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<RxNetworkManager> networkManagerProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<Boolean> isInDebugModeProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<AppState> appStateProvider) {
    this.configurationProvider = configurationProvider;
    this.balanceDeserializerProvider = balanceDeserializerProvider;
    this.myFeeDeserializerProvider = myFeeDeserializerProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.isInDebugModeProvider = isInDebugModeProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
    this.appStateProvider = appStateProvider;
  }

  /**
   * Static factory that forwards its arguments to the constructor unchanged.
   */
  public static MembersInjector<App> create(
      Provider<IConfigurationProvider> configurationProvider,
      Provider<BalanceDeserializer> balanceDeserializerProvider,
      Provider<MyFeeDeserializer> myFeeDeserializerProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<RxNetworkManager> networkManagerProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<Boolean> isInDebugModeProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<AppState> appStateProvider) {
    return new App_MembersInjector(
        configurationProvider,
        balanceDeserializerProvider,
        myFeeDeserializerProvider,
        sharedSessionDataStorageProvider,
        networkManagerProvider,
        profileCaseProvider,
        analyticProvider,
        supportProvider,
        isInDebugModeProvider,
        currentEnvironmentProvider,
        appStateProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // A provider that throws from get() stops injection and leaves the later fields unset.
    injectConfigurationProvider(instance, configurationProvider.get());
    injectBalanceDeserializer(instance, balanceDeserializerProvider.get());
    injectMyFeeDeserializer(instance, myFeeDeserializerProvider.get());
    injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectAnalytic(instance, analyticProvider.get());
    injectSupport(instance, supportProvider.get());
    // booleanValue() throws NullPointerException if the provider returns null, because the field
    // is a primitive boolean.
    injectIsInDebugMode(instance, isInDebugModeProvider.get().booleanValue());
    injectCurrentEnvironment(instance, currentEnvironmentProvider.get());
    injectAppState(instance, appStateProvider.get());
  }

  public static void injectConfigurationProvider(
      App instance,
      IConfigurationProvider configurationProvider) {
    // After this assignment, the lateinit property can be read without throwing.
    instance.configurationProvider = configurationProvider;
  }

  public static void injectBalanceDeserializer(
      App instance,
      BalanceDeserializer balanceDeserializer) {
    instance.balanceDeserializer = balanceDeserializer;
  }

  public static void injectMyFeeDeserializer(App instance, MyFeeDeserializer myFeeDeserializer) {
    instance.myFeeDeserializer = myFeeDeserializer;
  }

  public static void injectSharedSessionDataStorage(
      App instance,
      SharedSessionDataStorage sharedSessionDataStorage) {
    instance.sharedSessionDataStorage = sharedSessionDataStorage;
  }

  public static void injectNetworkManager(App instance, RxNetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectProfileCase(App instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectAnalytic(App instance, AppAnalytic analytic) {
    instance.analytic = analytic;
  }

  public static void injectSupport(App instance, AppSupport support) {
    instance.support = support;
  }

  /**
   * The qualifier selects which Boolean binding supplies the debug flag.
   */
  @Named("DEBUG_MODE")
  public static void injectIsInDebugMode(App instance, boolean isInDebugMode) {
    // Writes the field directly because App marks it JvmField; without that, it would only be
    // reachable through a setter.
    instance.isInDebugMode = isInDebugMode;
  }

  /**
   * Uses the same CURRENT_ENVIRONMENT qualifier as App's field to select that
   * Preference<Environment> binding.
   */
  @Named("CURRENT_ENVIRONMENT")
  public static void injectCurrentEnvironment(
      App instance,
      Preference<Environment> currentEnvironment) {
    // Stores the Preference object itself, so App reads its value when it needs it.
    instance.currentEnvironment = currentEnvironment;
  }

  public static void injectAppState(App instance, AppState appState) {
    // appState is injected last; App registers it as a process lifecycle observer later in
    // onCreate.
    instance.appState = appState;
  }
}
