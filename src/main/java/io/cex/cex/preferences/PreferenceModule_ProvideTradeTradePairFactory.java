/*
 * Dagger factory for the trade pair preference. It resolves RxSharedPreferences and Gson from
 * their providers and delegates to the module, which uses that Gson for the pair's converter.
 */
package io.cex.cex.preferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvideTradeTradePairFactory implements Factory<Preference<TradePair>> {
  private final PreferenceModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  /**
   * Provides the Gson instance passed through to the converter.
   */
  private final Provider<Gson> gsonProvider;

  public PreferenceModule_ProvideTradeTradePairFactory(
      PreferenceModule module,
      Provider<RxSharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Preference<TradePair> get() {
    // Both providers are resolved on each call and passed in the module's order: prefs, then Gson.
    return provideTradeTradePair(module, prefsProvider.get(), gsonProvider.get());
  }

  /**
   * Static creation point taking the module and both providers.
   */
  public static PreferenceModule_ProvideTradeTradePairFactory create(
      PreferenceModule module,
      Provider<RxSharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider) {
    return new PreferenceModule_ProvideTradeTradePairFactory(module, prefsProvider, gsonProvider);
  }

  public static Preference<TradePair> provideTradeTradePair(
      PreferenceModule instance, RxSharedPreferences prefs, Gson gson) {
    // Throws if the module returns null, so the trade pair preference is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideTradeTradePair(prefs, gson));
  }
}
