/*
 * Builds the AppSupport object from a ProfileCase and an IConfigurationProvider. Each get pulls
 * one value from each provider and passes both to SessionModule.provideSupport. The static
 * provideSupport does the same step for callers that already hold the two values.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideSupport.
 */
public final class SessionModule_ProvideSupportFactory implements Factory<AppSupport> {
  private final SessionModule module;

  /**
   * Providers are kept rather than values, so every get asks for the current dependencies at that
   * moment.
   */
  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  public SessionModule_ProvideSupportFactory(
      SessionModule module,
      Provider<ProfileCase> profileCaseProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.module = module;
    this.profileCaseProvider = profileCaseProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public AppSupport get() {
    // The profile case is fetched before the configuration. If either provider throws, the module
    // method is never reached.
    return provideSupport(module, profileCaseProvider.get(), configurationProvider.get());
  }

  public static SessionModule_ProvideSupportFactory create(
      SessionModule module,
      Provider<ProfileCase> profileCaseProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new SessionModule_ProvideSupportFactory(
        module,
        profileCaseProvider,
        configurationProvider);
  }

  /**
   * The arguments line up with SessionModule.provideSupport(profileCase, configurationProvider). A
   * null result throws a NullPointerException.
   */
  public static AppSupport provideSupport(
      SessionModule instance,
      ProfileCase profileCase,
      IConfigurationProvider configurationProvider) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSupport(profileCase, configurationProvider));
  }
}
