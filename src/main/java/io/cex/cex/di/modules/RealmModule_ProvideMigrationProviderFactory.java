/*
 * Supplies MigrationProvider by passing a Context to RealmModule.provideMigrationProvider, which
 * also initialises Realm as a side effect. Through this class alone, each get() repeats that call,
 * init included. The @Singleton scope on the module method is applied by the component around this
 * factory.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.data.migration.MigrationProvider;

import javax.inject.Provider;

public final class RealmModule_ProvideMigrationProviderFactory implements Factory<MigrationProvider> {
  private final RealmModule module;

  private final Provider<Context> contextProvider;

  public RealmModule_ProvideMigrationProviderFactory(
      RealmModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MigrationProvider get() {
    return provideMigrationProvider(module, contextProvider.get());
  }

  public static RealmModule_ProvideMigrationProviderFactory create(
      RealmModule module,
      Provider<Context> contextProvider) {
    return new RealmModule_ProvideMigrationProviderFactory(module, contextProvider);
  }

  /**
   * Static path for callers that already hold a Context; a null result from the module is
   * rejected.
   */
  public static MigrationProvider provideMigrationProvider(RealmModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideMigrationProvider(context));
  }
}
