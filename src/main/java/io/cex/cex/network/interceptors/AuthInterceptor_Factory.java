/*
 * Dagger factory for AuthInterceptor. get builds the object through the constructor with its
 * credential storage, then sets the current environment preference through
 * AuthInterceptor_MembersInjector. Each get call creates a new instance and reads both providers
 * afresh.
 */
package io.cex.cex.network.interceptors;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;

import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  public AuthInterceptor_Factory(Provider<CredentialStorage> credentialStorageProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    this.credentialStorageProvider = credentialStorageProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
  }

  @Override
  public AuthInterceptor get() {
    AuthInterceptor instance = newInstance(credentialStorageProvider.get());
    // Field injection must follow construction; skipping it leaves currentEnvironment not
    // injected.
    AuthInterceptor_MembersInjector.injectCurrentEnvironment(instance, currentEnvironmentProvider.get());
    return instance;
  }

  public static AuthInterceptor_Factory create(
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    return new AuthInterceptor_Factory(
        credentialStorageProvider, currentEnvironmentProvider);
  }

  /**
   * Builds through the constructor only; callers using it directly must inject currentEnvironment
   * themselves.
   */
  public static AuthInterceptor newInstance(CredentialStorage credentialStorage) {
    return new AuthInterceptor(credentialStorage);
  }
}
