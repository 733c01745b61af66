/*
 * Supplies the main OkHttpClient to the dependency graph by pulling five interceptors from their
 * providers and handing them to NetworkModule.provideOkHttpClient. The component can keep an
 * instance and call get(), or it can call the static provideOkHttpClient with values it already
 * holds. Both paths end in the same module call and the same null check. The factory caches no
 * client, so any single-instance behaviour must come from how the component wraps it.
 */
package io.cex.cex.di.modules;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.ihsanbal.logging.LoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.network.interceptors.AuthInterceptor;
import io.cex.cex.network.interceptors.CryptoInterceptor;
import io.cex.cex.network.interceptors.ResponseMonitorInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<CryptoInterceptor> cryptoInterceptorProvider;

  private final Provider<LoggingInterceptor> loggingInterceptorProvider;

  private final Provider<ResponseMonitorInterceptor> responseMonitorInterceptorProvider;

  private final Provider<ChuckerInterceptor> chuckInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<CryptoInterceptor> cryptoInterceptorProvider,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<ResponseMonitorInterceptor> responseMonitorInterceptorProvider,
      Provider<ChuckerInterceptor> chuckInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
    this.cryptoInterceptorProvider = cryptoInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.responseMonitorInterceptorProvider = responseMonitorInterceptorProvider;
    this.chuckInterceptorProvider = chuckInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call asks every interceptor provider for a value again and builds a new client, so two
    // get() calls mean two module calls. The arguments are resolved in the listed order before the
    // module method runs.
    return provideOkHttpClient(
        module,
        authInterceptorProvider.get(),
        cryptoInterceptorProvider.get(),
        loggingInterceptorProvider.get(),
        responseMonitorInterceptorProvider.get(),
        chuckInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<CryptoInterceptor> cryptoInterceptorProvider,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<ResponseMonitorInterceptor> responseMonitorInterceptorProvider,
      Provider<ChuckerInterceptor> chuckInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(
        module,
        authInterceptorProvider,
        cryptoInterceptorProvider,
        loggingInterceptorProvider,
        responseMonitorInterceptorProvider,
        chuckInterceptorProvider);
  }

  /**
   * Static path usable without a factory instance; it forwards the five interceptors unchanged and
   * in the same order to the module method.
   */
  public static OkHttpClient provideOkHttpClient(
      NetworkModule instance,
      AuthInterceptor authInterceptor,
      CryptoInterceptor cryptoInterceptor,
      LoggingInterceptor loggingInterceptor,
      ResponseMonitorInterceptor responseMonitorInterceptor,
      ChuckerInterceptor chuckInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // the @Provides method behind this binding may never yield null.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(
        authInterceptor, cryptoInterceptor, loggingInterceptor, responseMonitorInterceptor, chuckInterceptor));
  }
}
