/*
 * Puts the module's instruments provider into the Dagger graph. It needs no other dependency, so
 * get only forwards the stored module to the static helper, which calls provideInstrumentsProvider
 * again on every invocation.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.impl.InstrumentsProvider;

public final class DataProvidersModule_ProvideInstrumentsProviderFactory implements Factory<InstrumentsProvider> {
    private final DataProvidersModule module;

    public DataProvidersModule_ProvideInstrumentsProviderFactory(DataProvidersModule module) {
        this.module = module;
    }

    @Override
    public InstrumentsProvider get() {
        return provideInstrumentsProvider(module);
    }

    public static DataProvidersModule_ProvideInstrumentsProviderFactory create(DataProvidersModule module) {
        return new DataProvidersModule_ProvideInstrumentsProviderFactory(module);
    }

    public static InstrumentsProvider provideInstrumentsProvider(DataProvidersModule instance) {
        // A null from the module method raises a NullPointerException here instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(instance.provideInstrumentsProvider());
    }
}
