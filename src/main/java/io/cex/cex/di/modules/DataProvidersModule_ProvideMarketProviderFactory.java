/*
 * Builds the market provider from three dependencies: the configuration provider, the socket
 * communicator and the network manager. get resolves the three providers and passes the values,
 * with the stored module, to the static helper. The helper calls the module's
 * provideMarketProvider and rejects a null result. Nothing is cached, so each get resolves the
 * dependencies again and produces whatever the module method returns at that moment.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

public final class DataProvidersModule_ProvideMarketProviderFactory implements Factory<IMarketProvider> {
    private final DataProvidersModule module;

    /**
     * Supplies the configuration provider argument. It is resolved lazily inside get, not at
     * construction.
     */
    private final Provider<IConfigurationProvider> configurationProvider;

    private final Provider<SocketCommunicator> socketCommunicatorProvider;

    private final Provider<RxNetworkManager> networkManagerProvider;

    public DataProvidersModule_ProvideMarketProviderFactory(DataProvidersModule module, Provider<IConfigurationProvider> configurationProvider, Provider<SocketCommunicator> socketCommunicatorProvider, Provider<RxNetworkManager> networkManagerProvider) {
        this.module = module;
        this.configurationProvider = configurationProvider;
        this.socketCommunicatorProvider = socketCommunicatorProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override
    public IMarketProvider get() {
        // The resolution order is configuration, socket communicator, then network manager, which
        // matches the parameter order of the module method. If one is reordered, the other must be
        // reordered with it.
        return provideMarketProvider(module, configurationProvider.get(), socketCommunicatorProvider.get(), networkManagerProvider.get());
    }

    public static DataProvidersModule_ProvideMarketProviderFactory create(DataProvidersModule module, Provider<IConfigurationProvider> configurationProvider, Provider<SocketCommunicator> socketCommunicatorProvider, Provider<RxNetworkManager> networkManagerProvider) {
        return new DataProvidersModule_ProvideMarketProviderFactory(module, configurationProvider, socketCommunicatorProvider, networkManagerProvider);
    }

    public static IMarketProvider provideMarketProvider(DataProvidersModule instance, IConfigurationProvider configurationProvider, SocketCommunicator socketCommunicator, RxNetworkManager networkManager) {
        // The module method's result is checked for null here. A null from the module surfaces as
        // a NullPointerException at injection time.
        return Preconditions.checkNotNullFromProvides(instance.provideMarketProvider(configurationProvider, socketCommunicator, networkManager));
    }
}
