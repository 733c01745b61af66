/*
 * Supplies an IAlertsProvider to the dependency graph by resolving three dependencies from their
 * providers and handing them to AlertModule.provideAlertProvider. get() pulls each dependency,
 * then the static provideAlertProvider calls the module and rejects a null result.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IAlertsProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class AlertModule_ProvideAlertProviderFactory implements Factory<IAlertsProvider> {
  /**
   * Module instance whose provideAlertProvider builds the object; it is fixed at construction, so
   * every get() call goes through the same module.
   */
  private final AlertModule module;
  private final Provider<RxNetworkManager> rxNetworkManagerProvider;
  private final Provider<CredentialStorage> credentialsProvider;
  private final Provider<ProfileCase> profileCaseProvider;

  public AlertModule_ProvideAlertProviderFactory(
      AlertModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<CredentialStorage> credentialsProvider,
      Provider<ProfileCase> profileCaseProvider) {
    this.module = module;
    this.rxNetworkManagerProvider = rxNetworkManagerProvider;
    this.credentialsProvider = credentialsProvider;
    this.profileCaseProvider = profileCaseProvider;
  }

  @Override
  public IAlertsProvider get() {
    // Each call resolves all three providers again and calls the module again; this factory keeps
    // no instance of its own between calls.
    return provideAlertProvider(module, rxNetworkManagerProvider.get(), credentialsProvider.get(), profileCaseProvider.get());
  }

  public static AlertModule_ProvideAlertProviderFactory create(
      AlertModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<CredentialStorage> credentialsProvider,
      Provider<ProfileCase> profileCaseProvider) {
    return new AlertModule_ProvideAlertProviderFactory(module, rxNetworkManagerProvider, credentialsProvider, profileCaseProvider);
  }

  public static IAlertsProvider provideAlertProvider(
      AlertModule instance,
      RxNetworkManager rxNetworkManager,
      CredentialStorage credentials,
      ProfileCase profileCase) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of this method never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAlertProvider(rxNetworkManager, credentials, profileCase));
  }
}
