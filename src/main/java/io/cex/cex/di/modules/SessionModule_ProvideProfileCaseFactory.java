/*
 * Assembles a ProfileCase from eleven dependencies through SessionModule.provideProfileCase. Each
 * dependency arrives as a Provider stored at construction, and none is resolved until get. get
 * asks every provider once, in declared order, and passes the results to the module. The static
 * create and provideProfileCase mirror the constructor and the module signature, so the argument
 * order in all three must stay aligned with the module method. A null from the module throws
 * NullPointerException, and a provider that throws stops get before later providers run or the
 * module is called.
 */
package io.cex.cex.di.modules;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.data.db.ProfileRepository;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.preferences.TradePair;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;
import io.cex.cex.ui.profile.TestUsersProvider;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideProfileCase.
 */
public final class SessionModule_ProvideProfileCaseFactory implements Factory<ProfileCase> {
  /**
   * The SessionModule whose provideProfileCase builds each ProfileCase; held for the factory's
   * lifetime.
   */
  private final SessionModule module;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<RxNetworkManager> rxNetworkManagerProvider;

  /**
   * IConfigurationProvider is needed here and by
   * SessionModule_ProvideSharedSessionDataStorageFactory as well.
   */
  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * SharedSessionDataStorage is also the type SessionModule_ProvideSharedSessionDataStorageFactory
   * produces.
   */
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<TestUsersProvider> testUsersProvider;

  private final Provider<AppAnalytic> analyticProvider;

  /**
   * The Environment, TradePair and String type arguments are what keep these three Preference
   * providers apart; the raw Preference type alone would not.
   */
  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  private final Provider<Preference<TradePair>> tradePairPrefProvider;

  private final Provider<Preference<String>> utmPreferenceProvider;

  /**
   * Only stores the providers; no dependency is created or checked while the factory is built.
   */
  public SessionModule_ProvideProfileCaseFactory(
      SessionModule module,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<TestUsersProvider> testUsersProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<Preference<TradePair>> tradePairPrefProvider,
      Provider<Preference<String>> utmPreferenceProvider) {
    this.module = module;
    this.credentialStorageProvider = credentialStorageProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.rxNetworkManagerProvider = rxNetworkManagerProvider;
    this.configurationProvider = configurationProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.testUsersProvider = testUsersProvider;
    this.analyticProvider = analyticProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
    this.tradePairPrefProvider = tradePairPrefProvider;
    this.utmPreferenceProvider = utmPreferenceProvider;
  }

  @Override
  public ProfileCase get() {
    // Resolves the providers strictly left to right, credentialStorage first and utmPreference
    // last, so any dependency with side effects on creation runs in this order each time.
    return provideProfileCase(
        module,
        credentialStorageProvider.get(),
        profileRepositoryProvider.get(),
        rxNetworkManagerProvider.get(),
        configurationProvider.get(),
        sharedSessionDataStorageProvider.get(),
        socketCommunicatorProvider.get(),
        testUsersProvider.get(),
        analyticProvider.get(),
        currentEnvironmentProvider.get(),
        tradePairPrefProvider.get(),
        utmPreferenceProvider.get());
  }

  /**
   * Takes the same parameters in the same order as the constructor and adds nothing but the new
   * call.
   */
  public static SessionModule_ProvideProfileCaseFactory create(
      SessionModule module,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<TestUsersProvider> testUsersProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<Preference<TradePair>> tradePairPrefProvider,
      Provider<Preference<String>> utmPreferenceProvider) {
    return new SessionModule_ProvideProfileCaseFactory(
        module,
        credentialStorageProvider,
        profileRepositoryProvider,
        rxNetworkManagerProvider,
        configurationProvider,
        sharedSessionDataStorageProvider,
        socketCommunicatorProvider,
        testUsersProvider,
        analyticProvider,
        currentEnvironmentProvider,
        tradePairPrefProvider,
        utmPreferenceProvider);
  }

  /**
   * Static so the module method can be called with ready dependencies, skipping the Provider
   * indirection; the parameter order follows provideProfileCase exactly.
   */
  public static ProfileCase provideProfileCase(
      SessionModule instance,
      CredentialStorage credentialStorage,
      ProfileRepository profileRepository,
      RxNetworkManager rxNetworkManager,
      IConfigurationProvider configurationProvider,
      SharedSessionDataStorage sharedSessionDataStorage,
      SocketCommunicator socketCommunicator,
      TestUsersProvider testUsersProvider,
      AppAnalytic analytic,
      Preference<Environment> currentEnvironment,
      Preference<TradePair> tradePairPref,
      Preference<String> utmPreference) {
    // A null ProfileCase throws NullPointerException here, so nothing injected from this factory
    // is null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideProfileCase(credentialStorage, profileRepository, rxNetworkManager, configurationProvider, sharedSessionDataStorage, socketCommunicator, testUsersProvider, analytic, currentEnvironment, tradePairPref, utmPreference));
  }
}
