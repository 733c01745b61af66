/*
 * Fills a PresetFragment's injectable fields from eight Providers stored at construction. Nothing
 * is resolved until injectMembers runs. Each call to injectMembers asks every provider for a
 * value, passes seven of them to BaseFragment_MembersInjector's static helpers, and then assigns
 * the environment preference itself. The static create and injectCurrentEnvironment let other
 * wiring code build the injector or set that one field without the rest.
 */
package io.cex.cex.ui.debug;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Named;
import javax.inject.Provider;

public final class PresetFragment_MembersInjector implements MembersInjector<PresetFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Holds an rx Preference wrapping the Environment rather than a plain value, so the fragment
   * gets a handle it can read or observe. It is fed by the binding tagged CURRENT_ENVIRONMENT.
   */
  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  /**
   * Only stores the providers and queries none of them, so building the injector creates no
   * dependency.
   */
  public PresetFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
  }

  /**
   * Static entry point that does the same as the constructor but returns the MembersInjector
   * interface, so callers depend only on that type.
   */
  public static MembersInjector<PresetFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    return new PresetFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        currentEnvironmentProvider);
  }

  @Override
  public void injectMembers(PresetFragment instance) {
    // The seven base-fragment dependencies are set first, in this fixed order, and the one field
    // this fragment adds comes after. Every get() is repeated on each injectMembers call.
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
    injectCurrentEnvironment(instance, currentEnvironmentProvider.get());
  }

  @Named("CURRENT_ENVIRONMENT")
  public static void injectCurrentEnvironment(
      PresetFragment instance, Preference<Environment> currentEnvironment) {
    // A direct field write, so the field must be visible to this package and can't be private.
    instance.currentEnvironment = currentEnvironment;
  }
}
