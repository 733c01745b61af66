/*
 * Collects interceptors, converter factories and a base URL, then builds Retrofit services on
 * demand. createTokenRequest hands TokenRequest a fetcher that calls buildService with each new
 * token. Every build makes a fresh OkHttpClient and Retrofit instance and reads the lists at that
 * moment, so interceptors and factories added after createTokenRequest still apply to later
 * builds. setBaseUrl must come before the first token fetch, because Retrofit rejects a null base
 * URL.
 */
package com.zentano.sdk.net.retrofit;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuilder {

    private TokenSource tokenSource;
    private String baseUrl;
    private List<Interceptor> interceptors;
    private List<Converter.Factory> converterFactories;
    /**
     * Selects between the builder from HttpClientFactory and a plain OkHttpClient.Builder.
     */
    private boolean customClient;
    private String key;

    public RetrofitBuilder(String key, TokenSource tokenSource, boolean customClient) {
        this.key = key;
        this.tokenSource = tokenSource;
        this.customClient = customClient;
        interceptors = new ArrayList<>();
        converterFactories = new ArrayList<>();
    }

    private <T> T createService(Class<T> api, String token) {
        return buildService(api, token);
    }

    /**
     * Null arguments are ignored. Interceptors run in the order they were added.
     */
    public RetrofitBuilder addInterceptor(Interceptor interceptor) {
        if (interceptor != null)
            interceptors.add(interceptor);
        return this;
    }

    public RetrofitBuilder addConverterFactory(Converter.Factory converterFactory) {
        if (converterFactory != null) {
            converterFactories.add(converterFactory);
        }
        return this;
    }

    public RetrofitBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public <T> TokenRequest<T> createTokenRequest(Class<T> api) {
        return new TokenRequest<>(key, tokenSource, token -> createService(api, token));
    }

    private <T> T buildService(Class<T> api, String token) {

        OkHttpClient.Builder httpClient = customClient ?
                HttpClientFactory.newClientBuilder() :
                new OkHttpClient.Builder();
        // Added first, so this interceptor runs before every caller-supplied interceptor on each
        // request.
        httpClient.addInterceptor(new StageCallbacks(token));

        for (Interceptor interceptor : interceptors) {
            httpClient.addInterceptor(interceptor);
        }

        // Fixed timeouts of 10 s to connect, 90 s to read and 120 s to write. They replace any
        // values already set on the chosen builder.
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(90, TimeUnit.SECONDS);
        httpClient.writeTimeout(120, TimeUnit.SECONDS);

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(httpClient.build());

        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }

        // Retrofit tries converter factories in the order they were added, so the caller's
        // factories take precedence and the lenient Gson factory below serves only as the last
        // fallback.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        builder.addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder()
                        .setLenient().create()));

        Retrofit retrofit = builder.build();

        return retrofit.create(api);
    }


}
