/*
 * Dagger factory that wraps the raw SharedPreferences from its provider in RxSharedPreferences
 * through the module. Every typed preference factory depends on this wrapper.
 */
package io.cex.cex.preferences;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvideRxSharedPreferencesFactory implements Factory<RxSharedPreferences> {
  private final PreferenceModule module;

  private final Provider<SharedPreferences> prefsProvider;

  public PreferenceModule_ProvideRxSharedPreferencesFactory(
      PreferenceModule module, Provider<SharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // Pulls the SharedPreferences instance on each call and leaves caching to the scope applied
    // around this factory.
    return provideRxSharedPreferences(module, prefsProvider.get());
  }

  /**
   * Static creation point used during component wiring.
   */
  public static PreferenceModule_ProvideRxSharedPreferencesFactory create(
      PreferenceModule module, Provider<SharedPreferences> prefsProvider) {
    return new PreferenceModule_ProvideRxSharedPreferencesFactory(module, prefsProvider);
  }

  public static RxSharedPreferences provideRxSharedPreferences(
      PreferenceModule instance, SharedPreferences prefs) {
    // A null wrapper from the module raises an exception here rather than reaching dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideRxSharedPreferences(prefs));
  }
}
