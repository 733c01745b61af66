/*
 * Supplies AppState by resolving CredentialStorage from its provider and passing it to
 * SessionModule.provideAppState. The static variant does the same with a CredentialStorage already
 * in hand.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.AppState;
import io.cex.cex.ui.profile.CredentialStorage;

import javax.inject.Provider;

public final class SessionModule_ProvideAppStateFactory implements Factory<AppState> {
  private final SessionModule module;

  private final Provider<CredentialStorage> credentialStorageProvider;

  public SessionModule_ProvideAppStateFactory(
      SessionModule module, Provider<CredentialStorage> credentialStorageProvider) {
    this.module = module;
    this.credentialStorageProvider = credentialStorageProvider;
  }

  @Override
  public AppState get() {
    // Each call reaches the module method again, so keeping a single AppState depends on whoever
    // holds this factory.
    return provideAppState(module, credentialStorageProvider.get());
  }

  public static SessionModule_ProvideAppStateFactory create(
      SessionModule module, Provider<CredentialStorage> credentialStorageProvider) {
    return new SessionModule_ProvideAppStateFactory(module, credentialStorageProvider);
  }

  public static AppState provideAppState(
      SessionModule instance, CredentialStorage credentialStorage) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppState(credentialStorage));
  }
}
