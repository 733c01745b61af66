/*
 * Sets the slideSubject and analytic fields of an OnboardingActivity from two Providers kept since
 * construction. Each injectMembers call takes one value from each Provider, slideSubject first,
 * and writes it through the matching static setter. Both setters assign directly and can be called
 * on their own.
 */
package io.cex.cex.ui.intro;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;

import javax.inject.Provider;

/**
 * Dagger members injector for OnboardingActivity.
 */
public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<SlideSubject> slideSubjectProvider;

  private final Provider<AppAnalytic> analyticProvider;

  public OnboardingActivity_MembersInjector(
      Provider<SlideSubject> slideSubjectProvider,
      Provider<AppAnalytic> analyticProvider) {
    this.slideSubjectProvider = slideSubjectProvider;
    this.analyticProvider = analyticProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<SlideSubject> slideSubjectProvider,
      Provider<AppAnalytic> analyticProvider) {
    return new OnboardingActivity_MembersInjector(slideSubjectProvider, analyticProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // Whether this SlideSubject is the same object the slide fragments receive depends on how its
    // Provider is scoped, not on this class.
    injectSlideSubject(instance, slideSubjectProvider.get());
    injectAnalytic(instance, analyticProvider.get());
  }

  public static void injectSlideSubject(OnboardingActivity instance, SlideSubject slideSubject) {
    instance.slideSubject = slideSubject;
  }

  public static void injectAnalytic(OnboardingActivity instance, AppAnalytic analytic) {
    instance.analytic = analytic;
  }
}
