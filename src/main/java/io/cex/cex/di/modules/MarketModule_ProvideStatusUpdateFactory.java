/*
 * Supplies the market module's status-update PublishSubject. get delegates to the static helper,
 * which calls provideStatusUpdate each time and keeps nothing between calls.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class MarketModule_ProvideStatusUpdateFactory implements Factory<PublishSubject<Object>> {
    private final MarketModule module;

    public MarketModule_ProvideStatusUpdateFactory(MarketModule module) {
        this.module = module;
    }

    @Override
    public PublishSubject<Object> get() {
        return provideStatusUpdate(module);
    }

    public static MarketModule_ProvideStatusUpdateFactory create(MarketModule module) {
        return new MarketModule_ProvideStatusUpdateFactory(module);
    }

    public static PublishSubject<Object> provideStatusUpdate(MarketModule instance) {
        // Callers share one subject only if the module method returns the same object on each
        // call. A null return throws a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideStatusUpdate());
    }
}
