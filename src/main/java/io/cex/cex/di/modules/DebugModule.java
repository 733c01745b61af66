/*
 * Binds the view instantiator and the test users provider as singletons, each to the DEFAULT
 * constant of its own type. Every injection point therefore receives that single shared instance.
 */
package io.cex.cex.di.modules;

import dagger.Provides;

import io.cex.cex.ui.debug.ViewInstantiator;
import io.cex.cex.ui.profile.TestUsersProvider;

import javax.inject.Singleton;

@dagger.Module
public class DebugModule {

    @Provides
    @Singleton
    ViewInstantiator provideViewInstantiator() {
        return ViewInstantiator.DEFAULT;
    }

    @Provides
    @Singleton
    TestUsersProvider provideTestUsersProvider() {
        return TestUsersProvider.DEFAULT;
    }

}
