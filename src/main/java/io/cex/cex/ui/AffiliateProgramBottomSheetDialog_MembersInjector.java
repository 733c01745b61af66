/*
 * Sets the dialog's profileCase field: injectMembers takes one value from the stored provider per
 * call and hands it to the static injectProfileCase.
 */
package io.cex.cex.ui;

import dagger.MembersInjector;

import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

public final class AffiliateProgramBottomSheetDialog_MembersInjector
    implements MembersInjector<AffiliateProgramBottomSheetDialog> {
  private final Provider<ProfileCase> profileCaseProvider;

  public AffiliateProgramBottomSheetDialog_MembersInjector(
      Provider<ProfileCase> profileCaseProvider) {
    this.profileCaseProvider = profileCaseProvider;
  }

  public static MembersInjector<AffiliateProgramBottomSheetDialog> create(
      Provider<ProfileCase> profileCaseProvider) {
    return new AffiliateProgramBottomSheetDialog_MembersInjector(profileCaseProvider);
  }

  @Override
  public void injectMembers(AffiliateProgramBottomSheetDialog instance) {
    injectProfileCase(instance, profileCaseProvider.get());
  }

  public static void injectProfileCase(
      AffiliateProgramBottomSheetDialog instance, ProfileCase profileCase) {
    // Assigns the field directly, so profileCase must stay accessible from this package.
    instance.profileCase = profileCase;
  }
}
