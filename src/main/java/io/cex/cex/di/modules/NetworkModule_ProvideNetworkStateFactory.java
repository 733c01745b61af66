/*
 * Supplies NetworkState. get resolves the ConnectivityManager provider and hands the result, with
 * the module, to the static helper. The helper calls provideNetworkState and rejects a null
 * return. Nothing is stored between calls, so each get resolves the connectivity manager again and
 * asks the module for another NetworkState.
 */
package io.cex.cex.di.modules;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.network.NetworkState;

import javax.inject.Provider;

public final class NetworkModule_ProvideNetworkStateFactory implements Factory<NetworkState> {
    private final NetworkModule module;

    /**
     * Source of the ConnectivityManager handed to the module. It is resolved only inside get, so
     * construction never touches system services.
     */
    private final Provider<ConnectivityManager> connectivityManagerCompatProvider;

    public NetworkModule_ProvideNetworkStateFactory(NetworkModule module, Provider<ConnectivityManager> connectivityManagerCompatProvider) {
        this.module = module;
        this.connectivityManagerCompatProvider = connectivityManagerCompatProvider;
    }

    @Override
    public NetworkState get() {
        // The provider is asked for the manager on every call, not once up front.
        return provideNetworkState(module, connectivityManagerCompatProvider.get());
    }

    public static NetworkModule_ProvideNetworkStateFactory create(NetworkModule module, Provider<ConnectivityManager> connectivityManagerCompatProvider) {
        return new NetworkModule_ProvideNetworkStateFactory(module, connectivityManagerCompatProvider);
    }

    public static NetworkState provideNetworkState(NetworkModule instance, ConnectivityManager connectivityManagerCompat) {
        // checkNotNullFromProvides throws a NullPointerException if provideNetworkState returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkState(connectivityManagerCompat));
    }
}
