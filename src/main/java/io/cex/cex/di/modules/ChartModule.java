/*
 * Declares how the chart layer is built for injection: a ChartRepository from network, socket,
 * validation and candle storage dependencies, and a ChartCase that combines that repository with a
 * named chart-period preference and the configuration provider. Both methods are @Singleton, so
 * within a component of that scope each is built once and the ChartCase receives the same
 * repository instance.
 */
package io.cex.cex.di.modules;

import com.f2prateek.rx.preferences2.Preference;

import dagger.Provides;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.charts.model.CandleOHLCV;
import io.cex.cex.ui.charts.model.ChartCase;
import io.cex.cex.ui.charts.model.ChartPeriod;
import io.cex.cex.ui.charts.model.ChartRepository;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class ChartModule {

  @Provides
  @Singleton
  protected ChartRepository provideChartRepository(RxNetworkManager rxNetworkManager,
                                                   SocketCommunicator sockerComm,
                                                   ValidateUtils validateUtils,
                                                   RealmDbInteractor<CandleOHLCV> storageInteractor) {
    return new ChartRepository(rxNetworkManager, sockerComm, validateUtils, storageInteractor);
  }

  /**
   * The CHART_PERIOD qualifier selects which Preference<ChartPeriod> binding is injected; a
   * binding with that exact name must exist in the graph, or the component fails to compile.
   */
  @Provides
  @Singleton
  protected ChartCase provideChartCase(ChartRepository chartRepo,
                                       @Named("CHART_PERIOD") Preference<ChartPeriod> chartPeriod,
                                       IConfigurationProvider configProvider) {
    return new ChartCase(chartRepo, chartPeriod, configProvider);
  }

}
