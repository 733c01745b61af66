/*
 * Yields a ConnectivityManager by taking a Context from its provider and passing it to the
 * NetworkModule method. Each get asks for the Context again and calls the module anew, keeping no
 * instance of its own.
 */
package io.cex.cex.di.modules;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for NetworkModule.provideConnectivityManager.
 */
public final class NetworkModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideConnectivityManagerFactory(
      NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module, contextProvider.get());
  }

  public static NetworkModule_ProvideConnectivityManagerFactory create(
      NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideConnectivityManagerFactory(module, contextProvider);
  }

  /**
   * Static so callers can reach the module method without a factory; a null result throws
   * NullPointerException instead of being injected.
   */
  public static ConnectivityManager provideConnectivityManager(
      NetworkModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager(context));
  }
}
