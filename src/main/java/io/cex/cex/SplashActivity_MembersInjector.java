/*
 * Fills SplashActivity's injected fields from one Provider per dependency, ten in all. create
 * builds the injector with the providers in constructor order. injectMembers then asks every
 * provider for a value, setting the three BaseActivity members first through that class's injector
 * and then the seven declared by SplashActivity through the static inject methods here. Those
 * methods assign the fields directly, so the fields must be visible from this package.
 */
package io.cex.cex;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.debug.ViewInstantiator;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Named;
import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Providers are kept rather than values, so each injectMembers call uses whatever the provider
   * returns at that moment.
   */
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ViewInstantiator> viewInstantiatorProvider;

  private final Provider<MagicLinkController> magicLinkControllerProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  /**
   * Boxed provider for the DEBUG_MODE flag; injectMembers unboxes it, so a null value would throw
   * NullPointerException.
   */
  private final Provider<Boolean> isInDebugModeProvider;

  public SplashActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ViewInstantiator> viewInstantiatorProvider,
      Provider<MagicLinkController> magicLinkControllerProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<Boolean> isInDebugModeProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.viewInstantiatorProvider = viewInstantiatorProvider;
    this.magicLinkControllerProvider = magicLinkControllerProvider;
    this.configurationProvider = configurationProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
    this.isInDebugModeProvider = isInDebugModeProvider;
  }

  /**
   * Static factory that forwards the ten providers, in the same order, to the constructor.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ViewInstantiator> viewInstantiatorProvider,
      Provider<MagicLinkController> magicLinkControllerProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<Boolean> isInDebugModeProvider) {
    return new SplashActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        viewInstantiatorProvider,
        magicLinkControllerProvider,
        configurationProvider,
        profileCaseProvider,
        remoteConfigProvider,
        currentEnvironmentProvider,
        isInDebugModeProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Base-class fields are set before the subclass's own, using the setters that BaseActivity's
    // injector exposes.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectViewInstantiator(instance, viewInstantiatorProvider.get());
    injectMagicLinkController(instance, magicLinkControllerProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectCurrentEnvironment(instance, currentEnvironmentProvider.get());
    // The named flag is unboxed here to match the primitive field in SplashActivity.
    injectIsInDebugMode(instance, isInDebugModeProvider.get().booleanValue());
  }

  /**
   * Each static setter writes one field directly and can be called on its own to set a single
   * member.
   */
  public static void injectViewInstantiator(SplashActivity instance,
      ViewInstantiator viewInstantiator) {
    instance.viewInstantiator = viewInstantiator;
  }

  public static void injectMagicLinkController(SplashActivity instance,
      MagicLinkController magicLinkController) {
    instance.magicLinkController = magicLinkController;
  }

  public static void injectConfigurationProvider(SplashActivity instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }

  public static void injectProfileCase(SplashActivity instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectRemoteConfig(SplashActivity instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * The qualifier mirrors the one on the field, identifying which Preference<Environment> binding
   * is meant.
   */
  @Named("CURRENT_ENVIRONMENT")
  public static void injectCurrentEnvironment(SplashActivity instance,
      Preference<Environment> currentEnvironment) {
    instance.currentEnvironment = currentEnvironment;
  }

  /**
   * Same pairing for the boolean, identified by the DEBUG_MODE qualifier rather than by type
   * alone.
   */
  @Named("DEBUG_MODE")
  public static void injectIsInDebugMode(SplashActivity instance, boolean isInDebugMode) {
    instance.isInDebugMode = isInDebugMode;
  }
}
