/*
 * Sets the profileCase field of a TOSAcceptFragment from one stored Provider. Each injectMembers
 * call takes one value through get() and passes it to the static injectProfileCase. That setter
 * assigns the field directly and can also be called without an injector instance.
 */
package io.cex.cex.ui.gdpr;

import dagger.MembersInjector;

import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger members injector for TOSAcceptFragment.
 */
public final class TOSAcceptFragment_MembersInjector implements MembersInjector<TOSAcceptFragment> {
  private final Provider<ProfileCase> profileCaseProvider;

  public TOSAcceptFragment_MembersInjector(Provider<ProfileCase> profileCaseProvider) {
    this.profileCaseProvider = profileCaseProvider;
  }

  public static MembersInjector<TOSAcceptFragment> create(
      Provider<ProfileCase> profileCaseProvider) {
    return new TOSAcceptFragment_MembersInjector(profileCaseProvider);
  }

  @Override
  public void injectMembers(TOSAcceptFragment instance) {
    injectProfileCase(instance, profileCaseProvider.get());
  }

  public static void injectProfileCase(TOSAcceptFragment instance, ProfileCase profileCase) {
    instance.profileCase = profileCase;
  }
}
