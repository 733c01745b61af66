/*
 * Declares the shared data-access objects for injection: a bundle repository, balance, market,
 * orders and card providers, an instruments provider and the configuration provider. Every method
 * here is @Singleton, so a component of that scope builds each object once and hands the same
 * instance to every dependent. Most methods just call a constructor. The configuration provider is
 * instead assembled through setters and linked both ways with the instruments provider, and it is
 * also injected into the bundle repository, balance and market providers.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Provides;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.DH;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.ICardProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.controllers.impl.BalanceProviderImplKt;
import io.cex.cex.controllers.impl.CardProviderImpl;
import io.cex.cex.controllers.impl.ConfigurationProviderImpl;
import io.cex.cex.controllers.impl.ConfigurationProviderImplKt;
import io.cex.cex.controllers.impl.InstrumentsProvider;
import io.cex.cex.controllers.impl.MarketProviderImpl;
import io.cex.cex.controllers.impl.OrdersProviderImplKt;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.json.deserializers.BalanceDeserializer;
import io.cex.cex.network.json.deserializers.MyFeeDeserializer;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.bundles.BundleRepository;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Singleton;

@dagger.Module
public class DataProvidersModule {
  @Provides
  @Singleton
  protected BundleRepository provideBundleRepository(SocketCommunicator socketCommunicator,
                                                     IConfigurationProvider configurationProvider,
                                                     ValidateUtils validateUtils) {
    return new BundleRepository(socketCommunicator, configurationProvider, validateUtils);
  }

  @Provides
  @Singleton
  protected IBalanceProvider provideBalanceProvider(DH dh,
                                                    Gson gson,
                                                    RxNetworkManager rxNetworkManager,
                                                    IConfigurationProvider configurationProvider,
                                                    ValidateUtils validateUtils,
                                                    SocketCommunicator socketCommunicator) {
    // The constructor order differs from this method's parameter order: socketCommunicator goes
    // before validateUtils, and configurationProvider comes last. Arguments are matched by
    // position, so this call must stay aligned with the constructor.
    return new BalanceProviderImplKt(dh, gson, rxNetworkManager, socketCommunicator, validateUtils, configurationProvider);
  }

  @Provides
  @Singleton
  protected IMarketProvider provideMarketProvider(IConfigurationProvider configurationProvider,
                                                  SocketCommunicator socketCommunicator,
                                                  RxNetworkManager networkManager) {
    // networkManager is passed before socketCommunicator, the reverse of this method's parameter
    // order.
    return new MarketProviderImpl(configurationProvider, networkManager, socketCommunicator);
  }

  @Provides
  @Singleton
  protected InstrumentsProvider provideInstrumentsProvider() {
    // Built with no dependencies; provideConfigurationProvider sets its link to the configuration
    // provider later.
    return new InstrumentsProvider();
  }

  @Provides
  @Singleton
  protected IConfigurationProvider provideConfigurationProvider(Context context,
                                                                InstrumentsProvider instrumentsProvider,
                                                                BalanceDeserializer balanceDeserializer,
                                                                AppAnalytic analytic,
                                                                RxNetworkManager manager,
                                                                MyFeeDeserializer myFeeDeserializer) {
    // The concrete object is a ConfigurationProviderImplKt, held through its
    // ConfigurationProviderImpl type so that the setters below can be called on it.
    ConfigurationProviderImpl configurationProviderImpl = new ConfigurationProviderImplKt();
    configurationProviderImpl.setContext(context);
    configurationProviderImpl.setBalanceDeserializer(balanceDeserializer);
    configurationProviderImpl.setMyFeeDeserializer(myFeeDeserializer);
    configurationProviderImpl.setNetworkManager(manager);
    configurationProviderImpl.setAnalytic(analytic);
    // The instruments provider and the configuration provider refer to each other. Setters let
    // that link be made after both objects exist, which two constructors each requiring the other
    // could not do. The InstrumentsProvider is a parameter and so already exists when this runs,
    // and this method finishes its setup.
    instrumentsProvider.setConfigurationProvider(configurationProviderImpl);
    configurationProviderImpl.setInstrumentsProvider(instrumentsProvider);
    return configurationProviderImpl;
  }

  @Provides
  @Singleton
  protected IOrdersProvider provideOrdersProvider(RxNetworkManager rxNetworkManager,
                                                  SocketCommunicator socketCommunicator) {
    return new OrdersProviderImplKt(rxNetworkManager, socketCommunicator);
  }

  @Provides
  @Singleton
  protected ICardProvider provideCardProvider(RxNetworkManager rxNetworkManager) {
    return new CardProviderImpl(rxNetworkManager);
  }
}
