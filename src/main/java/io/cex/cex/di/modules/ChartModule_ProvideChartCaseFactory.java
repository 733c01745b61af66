/*
 * Supplies a ChartCase by resolving a chart repository, a chart-period preference and the
 * configuration provider, then calling ChartModule.provideChartCase with them. get() does the
 * resolving, and the static provideChartCase does the module call and the null check, so it can
 * also be used with dependencies already in hand.
 */
package io.cex.cex.di.modules;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.ui.charts.model.ChartCase;
import io.cex.cex.ui.charts.model.ChartPeriod;
import io.cex.cex.ui.charts.model.ChartRepository;

import javax.inject.Provider;

public final class ChartModule_ProvideChartCaseFactory implements Factory<ChartCase> {
  private final ChartModule module;
  private final Provider<ChartRepository> chartRepoProvider;
  /**
   * The factory doesn't check which preference it is given; the caller must pass the CHART_PERIOD
   * binding that the module method expects.
   */
  private final Provider<Preference<ChartPeriod>> chartPeriodProvider;
  private final Provider<IConfigurationProvider> configProvider;

  public ChartModule_ProvideChartCaseFactory(
      ChartModule module,
      Provider<ChartRepository> chartRepoProvider,
      Provider<Preference<ChartPeriod>> chartPeriodProvider,
      Provider<IConfigurationProvider> configProvider) {
    this.module = module;
    this.chartRepoProvider = chartRepoProvider;
    this.chartPeriodProvider = chartPeriodProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ChartCase get() {
    // All three providers are queried on every call, and nothing is cached here.
    return provideChartCase(module, chartRepoProvider.get(), chartPeriodProvider.get(), configProvider.get());
  }

  public static ChartModule_ProvideChartCaseFactory create(
      ChartModule module,
      Provider<ChartRepository> chartRepoProvider,
      Provider<Preference<ChartPeriod>> chartPeriodProvider,
      Provider<IConfigurationProvider> configProvider) {
    return new ChartModule_ProvideChartCaseFactory(module, chartRepoProvider, chartPeriodProvider, configProvider);
  }

  public static ChartCase provideChartCase(
      ChartModule instance,
      ChartRepository chartRepo,
      Preference<ChartPeriod> chartPeriod,
      IConfigurationProvider configProvider) {
    // A null ChartCase from the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideChartCase(chartRepo, chartPeriod, configProvider));
  }
}
