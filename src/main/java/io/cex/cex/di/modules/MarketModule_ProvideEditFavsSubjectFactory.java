/*
 * Supplies the market module's edit-favourites PublishSubject. get delegates to the static helper,
 * which calls provideEditFavsSubject each time and keeps nothing between calls.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class MarketModule_ProvideEditFavsSubjectFactory implements Factory<PublishSubject<Object>> {
    private final MarketModule module;

    public MarketModule_ProvideEditFavsSubjectFactory(MarketModule module) {
        this.module = module;
    }

    @Override
    public PublishSubject<Object> get() {
        return provideEditFavsSubject(module);
    }

    public static MarketModule_ProvideEditFavsSubjectFactory create(MarketModule module) {
        return new MarketModule_ProvideEditFavsSubjectFactory(module);
    }

    public static PublishSubject<Object> provideEditFavsSubject(MarketModule instance) {
        // Callers share one subject only if the module method returns the same object on each
        // call. A null return throws a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideEditFavsSubject());
    }
}
