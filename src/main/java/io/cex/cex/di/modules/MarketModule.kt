/*
 * Provides two separate event subjects, told apart by name qualifiers, each shared by everything
 * injected within one MarketScope.
 */
package io.cex.cex.di.modules

import dagger.Module
import dagger.Provides
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.di.annotation.MarketScope
import io.reactivex.subjects.PublishSubject
import javax.inject.Named

@OpenForTesting
@Module
class MarketModule {
    /**
     * As a PublishSubject, it delivers only items emitted after a subscriber attaches.
     */
    @Provides
    @MarketScope
    @Named(STATUS_UPDATE)
    fun provideStatusUpdate(): PublishSubject<Any> = PublishSubject.create()

    @Provides
    @MarketScope
    @Named(EDIT_FAVS)
    fun provideEditFavsSubject(): PublishSubject<Any> = PublishSubject.create()

}
