/*
 * Dagger factory that builds the chart period preference. It resolves RxSharedPreferences from its
 * provider and passes it to the module's provideChartPeriod.
 */
package io.cex.cex.preferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.ui.charts.model.ChartPeriod;

import javax.inject.Provider;

public final class PreferenceModule_ProvideChartPeriodFactory implements Factory<Preference<ChartPeriod>> {
  private final PreferenceModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public PreferenceModule_ProvideChartPeriodFactory(
      PreferenceModule module, Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<ChartPeriod> get() {
    // Each call resolves the provider again. This factory caches nothing, so the singleton scope
    // must be applied around it.
    return provideChartPeriod(module, prefsProvider.get());
  }

  /**
   * Static creation point used when the component is wired together.
   */
  public static PreferenceModule_ProvideChartPeriodFactory create(
      PreferenceModule module, Provider<RxSharedPreferences> prefsProvider) {
    return new PreferenceModule_ProvideChartPeriodFactory(module, prefsProvider);
  }

  public static Preference<ChartPeriod> provideChartPeriod(
      PreferenceModule instance, RxSharedPreferences prefs) {
    // checkNotNullFromProvides throws if the module returns null, so a null preference is never
    // handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideChartPeriod(prefs));
  }
}
