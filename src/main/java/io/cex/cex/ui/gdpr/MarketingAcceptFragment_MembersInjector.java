/*
 * Sets the profileCase field of a MarketingAcceptFragment from a single Provider. create wraps
 * that Provider in a new injector. Each injectMembers call takes one value from it and hands that
 * value to the static injectProfileCase, which assigns the field directly with no null check.
 */
package io.cex.cex.ui.gdpr;

import dagger.MembersInjector;

import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for MarketingAcceptFragment.
 */
public final class MarketingAcceptFragment_MembersInjector implements MembersInjector<MarketingAcceptFragment> {
  private final Provider<ProfileCase> profileCaseProvider;

  public MarketingAcceptFragment_MembersInjector(Provider<ProfileCase> profileCaseProvider) {
    this.profileCaseProvider = profileCaseProvider;
  }

  public static MembersInjector<MarketingAcceptFragment> create(
      Provider<ProfileCase> profileCaseProvider) {
    return new MarketingAcceptFragment_MembersInjector(profileCaseProvider);
  }

  @Override
  public void injectMembers(MarketingAcceptFragment instance) {
    injectProfileCase(instance, profileCaseProvider.get());
  }

  public static void injectProfileCase(MarketingAcceptFragment instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
