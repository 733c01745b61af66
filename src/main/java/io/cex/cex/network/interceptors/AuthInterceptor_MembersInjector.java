/*
 * Fills AuthInterceptor's currentEnvironment field with the preference qualified by the name
 * CURRENT_ENVIRONMENT. It does this either through injectMembers with a stored provider or through
 * the static method, which the factory calls directly.
 */
package io.cex.cex.network.interceptors;

import com.f2prateek.rx.preferences2.Preference;

import dagger.MembersInjector;

import io.cex.cex.ui.profile.Environment;

import javax.inject.Named;
import javax.inject.Provider;

public final class AuthInterceptor_MembersInjector implements MembersInjector<AuthInterceptor> {
  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  public AuthInterceptor_MembersInjector(
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    this.currentEnvironmentProvider = currentEnvironmentProvider;
  }

  public static MembersInjector<AuthInterceptor> create(
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    return new AuthInterceptor_MembersInjector(currentEnvironmentProvider);
  }

  @Override
  public void injectMembers(AuthInterceptor instance) {
    // Reads the provider again on every call.
    injectCurrentEnvironment(instance, currentEnvironmentProvider.get());
  }

  @Named("CURRENT_ENVIRONMENT")
  public static void injectCurrentEnvironment(AuthInterceptor instance,
      Preference<Environment> currentEnvironment) {
    // Writes the field directly, so the field must stay accessible from this package.
    instance.currentEnvironment = currentEnvironment;
  }
}
