/*
 * Supplies SlideSubject by calling OnboardingModule.provideSlideSubject with no inputs and rejects
 * a null result with a NullPointerException. Each get() makes a fresh module call, so sharing one
 * subject depends on scoping applied by the component.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.ui.intro.SlideSubject;

public final class OnboardingModule_ProvideSlideSubjectFactory implements Factory<SlideSubject> {
  private final OnboardingModule module;

  public OnboardingModule_ProvideSlideSubjectFactory(OnboardingModule module) {
    this.module = module;
  }

  @Override
  public SlideSubject get() {
    return provideSlideSubject(module);
  }

  public static OnboardingModule_ProvideSlideSubjectFactory create(OnboardingModule module) {
    return new OnboardingModule_ProvideSlideSubjectFactory(module);
  }

  public static SlideSubject provideSlideSubject(OnboardingModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSlideSubject());
  }
}
