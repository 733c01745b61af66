/*
 * Supplies a second OkHttpClient binding from NetworkModule.provideWsOkHttpClient, which takes
 * only the ChuckerInterceptor. The main client, by contrast, also takes four other interceptors.
 * get() resolves the interceptor each time, the static method takes it directly, and both
 * null-check the module result.
 */
package io.cex.cex.di.modules;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideWsOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<ChuckerInterceptor> chuckInterceptorProvider;

  public NetworkModule_ProvideWsOkHttpClientFactory(
      NetworkModule module,
      Provider<ChuckerInterceptor> chuckInterceptorProvider) {
    this.module = module;
    this.chuckInterceptorProvider = chuckInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves the interceptor anew and asks the module for a new client; nothing is
    // cached here.
    return provideWsOkHttpClient(module, chuckInterceptorProvider.get());
  }

  public static NetworkModule_ProvideWsOkHttpClientFactory create(
      NetworkModule module,
      Provider<ChuckerInterceptor> chuckInterceptorProvider) {
    return new NetworkModule_ProvideWsOkHttpClientFactory(module, chuckInterceptorProvider);
  }

  public static OkHttpClient provideWsOkHttpClient(
      NetworkModule instance, ChuckerInterceptor chuckInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideWsOkHttpClient(chuckInterceptor));
  }
}
