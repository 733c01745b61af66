/*
 * Supplies the Profile RealmDbInteractor from a MigrationProvider through
 * RealmModule.provideRealmDbInteractor. The class name carries no entity type;
 * Factory<RealmDbInteractor<Profile>> is what ties it to Profile and keeps it apart from the
 * CandleOHLCV binding.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.data.migration.MigrationProvider;
import io.cex.cex.ui.profile.Profile;

import javax.inject.Provider;

public final class RealmModule_ProvideRealmDbInteractorFactory implements Factory<RealmDbInteractor<Profile>> {
  private final RealmModule module;

  private final Provider<MigrationProvider> migrationProvider;

  public RealmModule_ProvideRealmDbInteractorFactory(
      RealmModule module,
      Provider<MigrationProvider> migrationProvider) {
    this.module = module;
    this.migrationProvider = migrationProvider;
  }

  @Override
  public RealmDbInteractor<Profile> get() {
    // Getting the MigrationProvider first runs RealmModule.provideMigrationProvider and its
    // Realm.init if that binding is not yet built. Realm is therefore initialised before the
    // interactor is constructed.
    return provideRealmDbInteractor(module, migrationProvider.get());
  }

  public static RealmModule_ProvideRealmDbInteractorFactory create(
      RealmModule module,
      Provider<MigrationProvider> migrationProvider) {
    return new RealmModule_ProvideRealmDbInteractorFactory(module, migrationProvider);
  }

  public static RealmDbInteractor<Profile> provideRealmDbInteractor(
      RealmModule instance, MigrationProvider migrationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRealmDbInteractor(migrationProvider));
  }
}
