/*
 * Supplies the Chucker interceptor. get resolves the Context provider and passes the Context, with
 * the module, to the static helper, which calls provideChuckInterceptor. get keeps no instance, so
 * each call goes back to the module method and a fresh interceptor is built each time.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideChuckInterceptorFactory implements Factory<ChuckerInterceptor> {
    private final NetworkModule module;

    private final Provider<Context> contextProvider;

    public NetworkModule_ProvideChuckInterceptorFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ChuckerInterceptor get() {
        // The Context is fetched only now, inside get, not when the factory is constructed.
        return provideChuckInterceptor(module, contextProvider.get());
    }

    public static NetworkModule_ProvideChuckInterceptorFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new NetworkModule_ProvideChuckInterceptorFactory(module, contextProvider);
    }

    public static ChuckerInterceptor provideChuckInterceptor(NetworkModule instance, Context context) {
        // A null from the module raises a NullPointerException here, so no injection point
        // receives a null interceptor.
        return Preconditions.checkNotNullFromProvides(instance.provideChuckInterceptor(context));
    }
}
