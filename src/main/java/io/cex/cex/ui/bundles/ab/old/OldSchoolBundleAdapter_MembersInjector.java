/*
 * Dagger members injector for OldSchoolBundleAdapter: it holds one provider and, on each
 * injectMembers call, writes the provider's current BundleCase into the adapter's bundleCase
 * field.
 */
package io.cex.cex.ui.bundles.ab.old;

import dagger.MembersInjector;

import io.cex.cex.ui.bundles.BundleCase;

import javax.inject.Provider;

public final class OldSchoolBundleAdapter_MembersInjector implements MembersInjector<OldSchoolBundleAdapter> {
  private final Provider<BundleCase> bundleCaseProvider;

  public OldSchoolBundleAdapter_MembersInjector(Provider<BundleCase> bundleCaseProvider) {
    this.bundleCaseProvider = bundleCaseProvider;
  }

  public static MembersInjector<OldSchoolBundleAdapter> create(Provider<BundleCase> bundleCaseProvider) {
    return new OldSchoolBundleAdapter_MembersInjector(bundleCaseProvider);
  }

  @Override
  public void injectMembers(OldSchoolBundleAdapter instance) {
    // The provider is resolved at injection time, not when the injector is built.
    injectBundleCase(instance, bundleCaseProvider.get());
  }

  /**
   * Direct field write, so the adapter's field must not be private.
   */
  public static void injectBundleCase(OldSchoolBundleAdapter instance, BundleCase bundleCase) {
    instance.bundleCase = bundleCase;
  }
}
