/*
 * Provides one SlideSubject shared by every injection inside the same OnboardingScope.
 */
package io.cex.cex.di.modules

import dagger.Module
import dagger.Provides
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.di.annotation.OnboardingScope
import io.cex.cex.ui.intro.SlideSubject

@OpenForTesting
@Module
class OnboardingModule {
    @Provides
    @OnboardingScope
    fun provideSlideSubject(): SlideSubject = SlideSubject()

}
