/*
 * Sets the slideSubject field of a BaseSlideFragment. Each injectMembers call takes one
 * SlideSubject from the stored Provider and passes it to the static injectSlideSubject. Other
 * generated code can also call that setter to assign the field without building an injector.
 */
package io.cex.cex.ui.intro;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseSlideFragment.
 */
public final class BaseSlideFragment_MembersInjector implements MembersInjector<BaseSlideFragment> {
  private final Provider<SlideSubject> slideSubjectProvider;

  public BaseSlideFragment_MembersInjector(Provider<SlideSubject> slideSubjectProvider) {
    this.slideSubjectProvider = slideSubjectProvider;
  }

  public static MembersInjector<BaseSlideFragment> create(
      Provider<SlideSubject> slideSubjectProvider) {
    return new BaseSlideFragment_MembersInjector(slideSubjectProvider);
  }

  @Override
  public void injectMembers(BaseSlideFragment instance) {
    injectSlideSubject(instance, slideSubjectProvider.get());
  }

  public static void injectSlideSubject(BaseSlideFragment instance, SlideSubject slideSubject) {
    instance.slideSubject = slideSubject;
  }
}
