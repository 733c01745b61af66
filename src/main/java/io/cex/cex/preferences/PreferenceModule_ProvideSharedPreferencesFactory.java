/*
 * Supplies SharedPreferences by handing the Context from its provider to
 * PreferenceModule.provideSharedPreferences on every get. The static method performs the same call
 * for a caller that already has a Context.
 */
package io.cex.cex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for PreferenceModule.provideSharedPreferences.
 */
public final class PreferenceModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final PreferenceModule module;

  /**
   * The Context is looked up on each get, not once at construction.
   */
  private final Provider<Context> contextProvider;

  public PreferenceModule_ProvideSharedPreferencesFactory(
      PreferenceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // This factory stores nothing, so whether callers share one preferences object depends on the
    // module and on the Context passed in.
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static PreferenceModule_ProvideSharedPreferencesFactory create(
      PreferenceModule module,
      Provider<Context> contextProvider) {
    return new PreferenceModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(
      PreferenceModule instance,
      Context context) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
