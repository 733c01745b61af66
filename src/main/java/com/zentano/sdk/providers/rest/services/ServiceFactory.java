/*
 * Builds token-aware Retrofit clients for three remote services, each wired through
 * RetrofitBuilder with the same base URL, service key, token source and token interceptor. The
 * identity and TUC token services also get JsonRPCConverterFactory with IdentityErrorHandler, to
 * match their @JsonRPC calls. The upload service gets no extra converter.
 */
package com.zentano.sdk.providers.rest.services;

import com.zentano.sdk.net.retrofit.LoggingInterceptor2;
import com.zentano.sdk.net.retrofit.RetrofitBuilder;
import com.zentano.sdk.net.retrofit.TokenRequest;
import com.zentano.sdk.net.retrofit.TokenSource;
import com.zentano.sdk.data.cache.IdentityErrorHandler;
import com.zentano.sdk.providers.rest.rpc.JsonRPCConverterFactory;

import okhttp3.Interceptor;

/**
 * Factory for creating specific retrofit services with common interceptors.
 */
public class ServiceFactory {

    /**
     * Logging is added before the token interceptor, then the JSON-RPC converter, the same
     * sequence createTucTokenService uses.
     */
    public static TokenRequest<IdentityService> createIdentityService(
            String baseUrl, String serviceKey, TokenSource tokenSource,
            Interceptor tokenInterceptor, boolean isDebug) {
        return new RetrofitBuilder(serviceKey, tokenSource, isDebug)
                .setBaseUrl(baseUrl)
                .addInterceptor(new LoggingInterceptor2(true))
                .addInterceptor(tokenInterceptor)
                .addConverterFactory(new JsonRPCConverterFactory(new IdentityErrorHandler()))
                .createTokenRequest(IdentityService.class);
    }

    /**
     * Passes false to LoggingInterceptor2 where the other two pass true, and adds no
     * JsonRPCConverterFactory, since TUCService posts a raw RequestBody to a plain path.
     */
    public static TokenRequest<TUCService> createTucService(String baseUrl, String serviceKey,
                                                            TokenSource tokenSource, Interceptor tokenInterceptor, boolean isDebug) {
        return new RetrofitBuilder(serviceKey, tokenSource, isDebug)
                .setBaseUrl(baseUrl)
                .addInterceptor(new LoggingInterceptor2(false))
                .addInterceptor(tokenInterceptor)
                .createTokenRequest(TUCService.class);
    }

    public static TokenRequest<TUCTokenService> createTucTokenService(
            String baseUrl, String serviceKey, TokenSource tokenSource,
            Interceptor tokenInterceptor, boolean isDebug) {
        return new RetrofitBuilder(serviceKey, tokenSource, isDebug)
                .setBaseUrl(baseUrl)
                .addInterceptor(new LoggingInterceptor2(true))
                .addInterceptor(tokenInterceptor)
                .addConverterFactory(new JsonRPCConverterFactory(new IdentityErrorHandler()))
                .createTokenRequest(TUCTokenService.class);
    }
}
