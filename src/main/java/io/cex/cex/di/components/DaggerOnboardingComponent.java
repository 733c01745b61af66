/*
 * Implements OnboardingComponent by wiring the onboarding screens to their dependencies. One
 * SlideSubject is created lazily from OnboardingModule and cached for the life of this component,
 * so the activity and every slide fragment injected through it share the same instance. Analytics
 * is fetched from the parent SessionComponent on each request. Instances are made only through
 * Builder, which requires a SessionComponent and supplies a default OnboardingModule.
 */
package io.cex.cex.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.di.modules.OnboardingModule;
import io.cex.cex.di.modules.OnboardingModule_ProvideSlideSubjectFactory;
import io.cex.cex.ui.intro.BaseSlideFragment;
import io.cex.cex.ui.intro.BaseSlideFragment_MembersInjector;
import io.cex.cex.ui.intro.OnboardingActivity;
import io.cex.cex.ui.intro.OnboardingActivity_MembersInjector;
import io.cex.cex.ui.intro.SlideSubject;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerOnboardingComponent implements OnboardingComponent {

    private final DaggerOnboardingComponent onboardingComponent = this;
    private final SessionComponent sessionComponent;

    private Provider<SlideSubject> provideSlideSubjectProvider;

    public static Builder builder() {
        return new Builder();
    }

    private DaggerOnboardingComponent(OnboardingModule onboardingModuleParam,
                                      SessionComponent sessionComponentParam) {
        this.sessionComponent = sessionComponentParam;
        initialize(onboardingModuleParam, sessionComponentParam);
    }

    private void initialize(final OnboardingModule onboardingModuleParam,
                            final SessionComponent sessionComponentParam) {
        // DoubleCheck memoises the factory: the first get creates the SlideSubject, and later
        // calls return that same object with thread-safe initialisation.
        this.provideSlideSubjectProvider =
                DoubleCheck.provider(
                        OnboardingModule_ProvideSlideSubjectFactory.create(
                                onboardingModuleParam));
    }

    @Override
    public AppAnalytic analytic() {
        // Throws NullPointerException if the session component returns null, rather than passing
        // null on.
        return Preconditions.checkNotNullFromComponent(sessionComponent.analytic());
    }

    @Override
    public void inject(OnboardingActivity onboardingActivity) {
        injectOnboardingActivity(onboardingActivity);
    }

    @Override
    public void inject(BaseSlideFragment baseSlideFragment) {
        injectBaseSlideFragment(baseSlideFragment);
    }

    private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
        // The activity and its fragments must be injected through the same component instance to
        // receive the same SlideSubject.
        OnboardingActivity_MembersInjector.injectSlideSubject(
                instance, provideSlideSubjectProvider.get());
        OnboardingActivity_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
        return instance;
    }

    private BaseSlideFragment injectBaseSlideFragment(BaseSlideFragment instance) {
        BaseSlideFragment_MembersInjector.injectSlideSubject(
                instance, provideSlideSubjectProvider.get());
        return instance;
    }

    public static final class Builder {
        private OnboardingModule onboardingModule;
        private SessionComponent sessionComponent;

        private Builder() {
        }

        public Builder onboardingModule(OnboardingModule onboardingModule) {
            // A null module is rejected with NullPointerException right away rather than at build
            // time.
            this.onboardingModule = Preconditions.checkNotNull(onboardingModule);
            return this;
        }

        public Builder sessionComponent(SessionComponent sessionComponent) {
            this.sessionComponent = Preconditions.checkNotNull(sessionComponent);
            return this;
        }

        public OnboardingComponent build() {
            // OnboardingModule is optional; when omitted, a fresh default instance is used.
            if (onboardingModule == null) {
                this.onboardingModule = new OnboardingModule();
            }
            // SessionComponent is mandatory; build throws IllegalStateException if it was never
            // set.
            Preconditions.checkBuilderRequirement(sessionComponent, SessionComponent.class);
            return new DaggerOnboardingComponent(onboardingModule, sessionComponent);
        }
    }
}
