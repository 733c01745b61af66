/*
 * Declares the database-layer bindings. Realm is initialised while the MigrationProvider is
 * created, and that provider is used to build one RealmDbInteractor for Profile and one for
 * CandleOHLCV. The Profile interactor and the named environment preference are then wrapped in a
 * ProfileRepository. Every binding is @Singleton, so within one component all consumers share the
 * same instance of each.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;

import dagger.Provides;

import io.cex.cex.data.db.ProfileRepository;
import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.data.migration.MigrationProvider;
import io.cex.cex.ui.charts.model.CandleOHLCV;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.Profile;
import io.realm.Realm;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class RealmModule {

    @Singleton
    @Provides
    protected MigrationProvider provideMigrationProvider(final Context context) {
        // Both interactors depend on MigrationProvider, so Dagger must build it first. Placing
        // Realm.init here guarantees Realm is initialised before either interactor is constructed.
        Realm.init(context);
        return new MigrationProvider();
    }

    @Singleton
    @Provides
    protected RealmDbInteractor<Profile> provideRealmDbInteractor(final MigrationProvider migrationProvider) {
        return new RealmDbInteractor<>(migrationProvider);
    }

    @Singleton
    @Provides
    protected RealmDbInteractor<CandleOHLCV> provideRealmDbInteractorCandleOHLCV(final MigrationProvider migrationProvider) {
        return new RealmDbInteractor<>(migrationProvider);
    }

    @Singleton
    @Provides
    protected ProfileRepository provideProfileRepository(final RealmDbInteractor<Profile> interactor,
                                                         @Named("CURRENT_ENVIRONMENT") final Preference<Environment> currentEnvironment) {
        return new ProfileRepository(interactor, currentEnvironment);
    }

}
