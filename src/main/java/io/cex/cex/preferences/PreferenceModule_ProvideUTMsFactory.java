/*
 * Dagger factory for the UTM string preference. It fetches RxSharedPreferences from its provider
 * and delegates to the module's provideUTMs.
 */
package io.cex.cex.preferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvideUTMsFactory implements Factory<Preference<String>> {
  private final PreferenceModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public PreferenceModule_ProvideUTMsFactory(
      PreferenceModule module, Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<String> get() {
    // Resolves the provider on every call and performs no caching itself.
    return provideUTMs(module, prefsProvider.get());
  }

  /**
   * Static creation point for component wiring.
   */
  public static PreferenceModule_ProvideUTMsFactory create(
      PreferenceModule module, Provider<RxSharedPreferences> prefsProvider) {
    return new PreferenceModule_ProvideUTMsFactory(module, prefsProvider);
  }

  public static Preference<String> provideUTMs(
      PreferenceModule instance, RxSharedPreferences prefs) {
    // An exception replaces any null the module returns, so dependents always receive a
    // preference.
    return Preconditions.checkNotNullFromProvides(instance.provideUTMs(prefs));
  }
}
