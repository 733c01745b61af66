/*
 * Builds the orders provider from the network manager and the socket communicator. get resolves
 * both providers in that order and hands them, with the module, to the static helper. The helper
 * calls the module's provideOrdersProvider and rejects a null return. The factory stores only
 * providers, so every get call resolves both dependencies again.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.IOrdersProvider;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;

import javax.inject.Provider;

public final class DataProvidersModule_ProvideOrdersProviderFactory implements Factory<IOrdersProvider> {
    private final DataProvidersModule module;

    private final Provider<RxNetworkManager> rxNetworkManagerProvider;

    private final Provider<SocketCommunicator> socketCommunicatorProvider;

    public DataProvidersModule_ProvideOrdersProviderFactory(DataProvidersModule module, Provider<RxNetworkManager> rxNetworkManagerProvider, Provider<SocketCommunicator> socketCommunicatorProvider) {
        this.module = module;
        this.rxNetworkManagerProvider = rxNetworkManagerProvider;
        this.socketCommunicatorProvider = socketCommunicatorProvider;
    }

    @Override
    public IOrdersProvider get() {
        // The network manager is resolved before the socket communicator. If the first provider
        // throws, the second is never asked.
        return provideOrdersProvider(module, rxNetworkManagerProvider.get(), socketCommunicatorProvider.get());
    }

    public static DataProvidersModule_ProvideOrdersProviderFactory create(DataProvidersModule module, Provider<RxNetworkManager> rxNetworkManagerProvider, Provider<SocketCommunicator> socketCommunicatorProvider) {
        return new DataProvidersModule_ProvideOrdersProviderFactory(module, rxNetworkManagerProvider, socketCommunicatorProvider);
    }

    public static IOrdersProvider provideOrdersProvider(DataProvidersModule instance, RxNetworkManager rxNetworkManager, SocketCommunicator socketCommunicator) {
        // checkNotNullFromProvides turns a null from the module into a NullPointerException, so
        // consumers of the orders provider never receive null.
        return Preconditions.checkNotNullFromProvides(instance.provideOrdersProvider(rxNetworkManager, socketCommunicator));
    }
}
