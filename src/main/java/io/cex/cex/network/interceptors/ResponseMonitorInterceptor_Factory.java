/*
 * Dagger factory that creates ResponseMonitorInterceptor with a Context taken from the provider;
 * no field injection follows construction.
 */
package io.cex.cex.network.interceptors;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponseMonitorInterceptor_Factory implements Factory<ResponseMonitorInterceptor> {
  private final Provider<Context> contextProvider;

  public ResponseMonitorInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResponseMonitorInterceptor get() {
    // Each call builds a new interceptor and reads the context provider again.
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps the provider without resolving it.
   */
  public static ResponseMonitorInterceptor_Factory create(Provider<Context> contextProvider) {
    return new ResponseMonitorInterceptor_Factory(contextProvider);
  }

  public static ResponseMonitorInterceptor newInstance(Context context) {
    return new ResponseMonitorInterceptor(context);
  }
}
