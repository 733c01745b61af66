/*
 * Standalone Dagger component that injects the onboarding activity and slide fragments, and
 * exposes AppAnalytic to other callers.
 */
package io.cex.cex.di.components

import dagger.Component
import io.cex.cex.analytic.AppAnalytic
import io.cex.cex.di.annotation.OnboardingScope
import io.cex.cex.di.modules.OnboardingModule
import io.cex.cex.ui.intro.BaseSlideFragment
import io.cex.cex.ui.intro.OnboardingActivity

@OnboardingScope
@Component(
    dependencies = [SessionComponent::class],
    modules = [OnboardingModule::class]
)
interface OnboardingComponent {

    fun inject(baseSlideFragment: BaseSlideFragment)
    fun inject(onboardingActivity: OnboardingActivity)
    fun analytic(): AppAnalytic
}
