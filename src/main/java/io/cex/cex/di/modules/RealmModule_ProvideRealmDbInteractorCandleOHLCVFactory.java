/*
 * Supplies the CandleOHLCV RealmDbInteractor by passing a MigrationProvider to
 * RealmModule.provideRealmDbInteractorCandleOHLCV. Resolving the MigrationProvider first means
 * Realm.init has run by the time the interactor is constructed. It is a separate factory from the
 * Profile one because the two bindings differ only in their generic type argument.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.data.migration.MigrationProvider;
import io.cex.cex.ui.charts.model.CandleOHLCV;

import javax.inject.Provider;

public final class RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory implements Factory<RealmDbInteractor<CandleOHLCV>> {
  private final RealmModule module;

  private final Provider<MigrationProvider> migrationProvider;

  public RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory(
      RealmModule module,
      Provider<MigrationProvider> migrationProvider) {
    this.module = module;
    this.migrationProvider = migrationProvider;
  }

  @Override
  public RealmDbInteractor<CandleOHLCV> get() {
    return provideRealmDbInteractorCandleOHLCV(module, migrationProvider.get());
  }

  public static RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory create(
      RealmModule module,
      Provider<MigrationProvider> migrationProvider) {
    return new RealmModule_ProvideRealmDbInteractorCandleOHLCVFactory(module, migrationProvider);
  }

  /**
   * Static path for an already resolved MigrationProvider; a null module result is rejected with a
   * NullPointerException.
   */
  public static RealmDbInteractor<CandleOHLCV> provideRealmDbInteractorCandleOHLCV(
      RealmModule instance, MigrationProvider migrationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRealmDbInteractorCandleOHLCV(migrationProvider));
  }
}
