/*
 * Exposes the debug module's test users provider as a Dagger Factory. get forwards the stored
 * module to the static helper, which calls provideTestUsersProvider on every invocation and
 * rejects a null result.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.ui.profile.TestUsersProvider;

public final class DebugModule_ProvideTestUsersProviderFactory implements Factory<TestUsersProvider> {
    private final DebugModule module;

    public DebugModule_ProvideTestUsersProviderFactory(DebugModule module) {
        this.module = module;
    }

    @Override
    public TestUsersProvider get() {
        return provideTestUsersProvider(module);
    }

    public static DebugModule_ProvideTestUsersProviderFactory create(DebugModule module) {
        return new DebugModule_ProvideTestUsersProviderFactory(module);
    }

    public static TestUsersProvider provideTestUsersProvider(DebugModule instance) {
        // The module method returns TestUsersProvider.DEFAULT, so this check fails only if that
        // constant is null.
        return Preconditions.checkNotNullFromProvides(instance.provideTestUsersProvider());
    }
}
