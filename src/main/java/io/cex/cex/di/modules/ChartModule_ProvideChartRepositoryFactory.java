/*
 * Supplies a ChartRepository by resolving four dependencies and passing them to
 * ChartModule.provideChartRepository: a network manager, a socket communicator, a validation
 * helper and a RealmDbInteractor for CandleOHLCV. The constructor and create only keep the
 * providers. get() resolves them in declaration order, and the static provideChartRepository
 * invokes the module and rejects null.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.charts.model.CandleOHLCV;
import io.cex.cex.ui.charts.model.ChartRepository;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

public final class ChartModule_ProvideChartRepositoryFactory implements Factory<ChartRepository> {
  private final ChartModule module;
  private final Provider<RxNetworkManager> rxNetworkManagerProvider;
  private final Provider<SocketCommunicator> sockerCommProvider;
  private final Provider<ValidateUtils> validateUtilsProvider;
  /**
   * Typed to CandleOHLCV, so only that binding matches; a RealmDbInteractor of any other element
   * type is a separate binding in the graph.
   */
  private final Provider<RealmDbInteractor<CandleOHLCV>> storageInteractorProvider;

  public ChartModule_ProvideChartRepositoryFactory(
      ChartModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<SocketCommunicator> sockerCommProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<RealmDbInteractor<CandleOHLCV>> storageInteractorProvider) {
    this.module = module;
    this.rxNetworkManagerProvider = rxNetworkManagerProvider;
    this.sockerCommProvider = sockerCommProvider;
    this.validateUtilsProvider = validateUtilsProvider;
    this.storageInteractorProvider = storageInteractorProvider;
  }

  @Override
  public ChartRepository get() {
    // Resolution follows the argument list left to right, so a provider that throws stops
    // construction before the later providers are touched.
    return provideChartRepository(module, rxNetworkManagerProvider.get(), sockerCommProvider.get(), validateUtilsProvider.get(), storageInteractorProvider.get());
  }

  public static ChartModule_ProvideChartRepositoryFactory create(
      ChartModule module,
      Provider<RxNetworkManager> rxNetworkManagerProvider,
      Provider<SocketCommunicator> sockerCommProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<RealmDbInteractor<CandleOHLCV>> storageInteractorProvider) {
    // Static entry point that only wraps the constructor; the providers are not validated at this
    // stage.
    return new ChartModule_ProvideChartRepositoryFactory(module, rxNetworkManagerProvider, sockerCommProvider, validateUtilsProvider, storageInteractorProvider);
  }

  public static ChartRepository provideChartRepository(
      ChartModule instance,
      RxNetworkManager rxNetworkManager,
      SocketCommunicator sockerComm,
      ValidateUtils validateUtils,
      RealmDbInteractor<CandleOHLCV> storageInteractor) {
    // Throws NullPointerException when the module returns null, keeping null out of the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideChartRepository(rxNetworkManager, sockerComm, validateUtils, storageInteractor));
  }
}
