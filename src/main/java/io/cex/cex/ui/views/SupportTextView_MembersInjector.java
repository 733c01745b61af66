/*
 * Fills the profileCase and support fields of a SupportTextView from Dagger providers. The fields
 * are assigned directly, so they must be visible from this package. injectMembers sets the profile
 * case first and the support object second, calling get() on each provider every time it runs.
 */
package io.cex.cex.ui.views;

import dagger.MembersInjector;

import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class SupportTextView_MembersInjector
    implements MembersInjector<SupportTextView> {
  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<AppSupport> supportProvider;

  public SupportTextView_MembersInjector(
      Provider<ProfileCase> profileCaseProvider, Provider<AppSupport> supportProvider) {
    this.profileCaseProvider = profileCaseProvider;
    this.supportProvider = supportProvider;
  }

  public static MembersInjector<SupportTextView> create(
      Provider<ProfileCase> profileCaseProvider, Provider<AppSupport> supportProvider) {
    return new SupportTextView_MembersInjector(profileCaseProvider, supportProvider);
  }

  @Override
  public void injectMembers(SupportTextView instance) {
    injectProfileCase(instance, profileCaseProvider.get());
    injectSupport(instance, supportProvider.get());
  }

  /**
   * Static, so it can set the field from an existing value without building an injector.
   */
  public static void injectProfileCase(SupportTextView instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }

  public static void injectSupport(SupportTextView instance, AppSupport support) {
    instance.support = support;
  }
}
