/*
 * Dagger factory for the rate timestamp preference. It fetches RxSharedPreferences from its
 * provider and delegates to the module's provideRateTimestamp.
 */
package io.cex.cex.preferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvideRateTimestampFactory implements Factory<Preference<Long>> {
  private final PreferenceModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public PreferenceModule_ProvideRateTimestampFactory(
      PreferenceModule module, Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<Long> get() {
    // Resolves the provider on each call and does no caching of its own.
    return provideRateTimestamp(module, prefsProvider.get());
  }

  /**
   * Static creation point for wiring the component.
   */
  public static PreferenceModule_ProvideRateTimestampFactory create(
      PreferenceModule module, Provider<RxSharedPreferences> prefsProvider) {
    return new PreferenceModule_ProvideRateTimestampFactory(module, prefsProvider);
  }

  public static Preference<Long> provideRateTimestamp(
      PreferenceModule instance, RxSharedPreferences prefs) {
    // Throws if the module returns null, so callers always get a preference object.
    return Preconditions.checkNotNullFromProvides(instance.provideRateTimestamp(prefs));
  }
}
