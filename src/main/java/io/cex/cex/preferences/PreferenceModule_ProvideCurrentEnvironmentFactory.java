/*
 * Dagger factory for the current environment preference. It combines the shared
 * RxSharedPreferences with the DEBUG_MODE flag, and the module uses that flag to choose the
 * default environment.
 */
package io.cex.cex.preferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.ui.profile.Environment;

import javax.inject.Provider;

public final class PreferenceModule_ProvideCurrentEnvironmentFactory implements Factory<Preference<Environment>> {
  private final PreferenceModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  /**
   * Supplies the DEBUG_MODE flag. The Boolean is unboxed when passed on, so a null from this
   * provider would throw a NullPointerException.
   */
  private final Provider<Boolean> isInDebugModeProvider;

  public PreferenceModule_ProvideCurrentEnvironmentFactory(
      PreferenceModule module,
      Provider<RxSharedPreferences> prefsProvider,
      Provider<Boolean> isInDebugModeProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.isInDebugModeProvider = isInDebugModeProvider;
  }

  @Override
  public Preference<Environment> get() {
    // Both providers are resolved on every call and passed in the module's parameter order: prefs,
    // then debug flag.
    return provideCurrentEnvironment(
        module, prefsProvider.get(), isInDebugModeProvider.get());
  }

  /**
   * Static creation point that takes the same three dependencies as the constructor.
   */
  public static PreferenceModule_ProvideCurrentEnvironmentFactory create(
      PreferenceModule module,
      Provider<RxSharedPreferences> prefsProvider,
      Provider<Boolean> isInDebugModeProvider) {
    return new PreferenceModule_ProvideCurrentEnvironmentFactory(
        module, prefsProvider, isInDebugModeProvider);
  }

  public static Preference<Environment> provideCurrentEnvironment(
      PreferenceModule instance, RxSharedPreferences prefs, boolean isInDebugMode) {
    // Rejects a null result from the module with an exception instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentEnvironment(prefs, isInDebugMode));
  }
}
