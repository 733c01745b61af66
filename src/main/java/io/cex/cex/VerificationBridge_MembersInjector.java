/*
 * Fills the injected fields of a VerificationBridge from six providers. injectMembers calls get()
 * on each provider once per call. It first writes the three fields handled by
 * BaseActivity_MembersInjector, then the bridge's own environment preference, network manager and
 * profile case. The static inject methods are plain field assignments, so they can also be called
 * one at a time.
 */
package io.cex.cex;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Dagger members injector for VerificationBridge.
 */
public final class VerificationBridge_MembersInjector implements MembersInjector<VerificationBridge> {
  /**
   * Providers are held rather than values, so each injectMembers call takes fresh get() results;
   * whether that yields a new object depends on the provider's binding.
   */
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  private final Provider<RxNetworkManager> networkManagerProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  public VerificationBridge_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<RxNetworkManager> networkManagerProvider,
      Provider<ProfileCase> profileCaseProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.profileCaseProvider = profileCaseProvider;
  }

  /**
   * Static factory with the same argument order as the constructor; it only forwards to it.
   */
  public static MembersInjector<VerificationBridge> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider,
      Provider<RxNetworkManager> networkManagerProvider,
      Provider<ProfileCase> profileCaseProvider) {
    return new VerificationBridge_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        currentEnvironmentProvider,
        networkManagerProvider,
        profileCaseProvider);
  }

  @Override
  public void injectMembers(VerificationBridge instance) {
    // A provider that throws from get() stops the call and leaves the later fields unset.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectCurrentEnvironment(instance, currentEnvironmentProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectProfileCase(instance, profileCaseProvider.get());
  }

  /**
   * The CURRENT_ENVIRONMENT qualifier marks which Preference<Environment> binding fills this
   * field; App's field carries the same name.
   */
  @Named("CURRENT_ENVIRONMENT")
  public static void injectCurrentEnvironment(
      VerificationBridge instance,
      Preference<Environment> currentEnvironment) {
    // Direct assignment requires the field to be reachable from this package, so it cannot be
    // private.
    instance.currentEnvironment = currentEnvironment;
  }

  public static void injectNetworkManager(
      VerificationBridge instance,
      RxNetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectProfileCase(VerificationBridge instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
