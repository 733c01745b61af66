/*
 * Sets the profileCase field of an ExitVerificationDialog from a single provider; injectMembers
 * takes a value from that provider on each call and assigns it through the static
 * injectProfileCase, which can also be called directly with a ready instance.
 */
package io.cex.cex.ui.profile.verification.phone;

import dagger.MembersInjector;

import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class ExitVerificationDialog_MembersInjector implements MembersInjector<ExitVerificationDialog> {
  private final Provider<ProfileCase> profileCaseProvider;

  public ExitVerificationDialog_MembersInjector(Provider<ProfileCase> profileCaseProvider) {
    this.profileCaseProvider = profileCaseProvider;
  }

  public static MembersInjector<ExitVerificationDialog> create(
      Provider<ProfileCase> profileCaseProvider) {
    return new ExitVerificationDialog_MembersInjector(profileCaseProvider);
  }

  @Override
  public void injectMembers(ExitVerificationDialog instance) {
    injectProfileCase(instance, profileCaseProvider.get());
  }

  public static void injectProfileCase(ExitVerificationDialog instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
