/*
 * Supplies RxNetworkManager by passing NetworkModule.provideRxNetworkManager a Gson instance and a
 * lazily created OkHttpClient. Only Gson is resolved when get() runs; the client provider is
 * wrapped and not called until the manager first asks for the client.
 */
package io.cex.cex.di.modules;

import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.network.RxNetworkManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideRxNetworkManagerFactory implements Factory<RxNetworkManager> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRxNetworkManagerFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RxNetworkManager get() {
    // DoubleCheck.lazy calls clientProvider at most once, on the first Lazy.get(), and then
    // returns that cached client. A new Lazy wrapper is made on every get(), so each manager gets
    // its own wrapper.
    return provideRxNetworkManager(
        module, DoubleCheck.lazy(clientProvider), gsonProvider.get());
  }

  public static NetworkModule_ProvideRxNetworkManagerFactory create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRxNetworkManagerFactory(
        module, clientProvider, gsonProvider);
  }

  public static RxNetworkManager provideRxNetworkManager(
      NetworkModule instance, Lazy<OkHttpClient> client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideRxNetworkManager(client, gson));
  }
}
