/*
 * Exposes the debug module's view instantiator as a Dagger Factory. get forwards the stored module
 * to the static helper, which calls provideViewInstantiator on every invocation and rejects a null
 * result.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.ui.debug.ViewInstantiator;

public final class DebugModule_ProvideViewInstantiatorFactory implements Factory<ViewInstantiator> {
    private final DebugModule module;

    public DebugModule_ProvideViewInstantiatorFactory(DebugModule module) {
        this.module = module;
    }

    @Override
    public ViewInstantiator get() {
        return provideViewInstantiator(module);
    }

    public static DebugModule_ProvideViewInstantiatorFactory create(DebugModule module) {
        return new DebugModule_ProvideViewInstantiatorFactory(module);
    }

    public static ViewInstantiator provideViewInstantiator(DebugModule instance) {
        // The module method returns ViewInstantiator.DEFAULT, so this check fails only if that
        // constant is null.
        return Preconditions.checkNotNullFromProvides(instance.provideViewInstantiator());
    }
}
