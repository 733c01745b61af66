/*
 * Builds EmailSupport objects from two providers, one for ProfileCase and one for
 * IConfigurationProvider. The constructor or create keeps the providers, get pulls one value from
 * each, and newInstance passes them to the EmailSupport constructor.
 */
package io.cex.cex.support;

import dagger.internal.Factory;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class EmailSupport_Factory implements Factory<EmailSupport> {
  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  public EmailSupport_Factory(
      Provider<ProfileCase> profileCaseProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    this.profileCaseProvider = profileCaseProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public EmailSupport get() {
    // Every call asks both providers again and constructs a new EmailSupport, so any sharing of
    // the dependencies comes from how the providers are scoped.
    return newInstance(profileCaseProvider.get(), configurationProvider.get());
  }

  public static EmailSupport_Factory create(
      Provider<ProfileCase> profileCaseProvider,
      Provider<IConfigurationProvider> configurationProvider) {
    return new EmailSupport_Factory(profileCaseProvider, configurationProvider);
  }

  public static EmailSupport newInstance(
      ProfileCase profileCase, IConfigurationProvider configurationProvider) {
    return new EmailSupport(profileCase, configurationProvider);
  }
}
