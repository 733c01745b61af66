package com.zentano.sdk.net.retrofit;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client used when VerificationConfig.debugging is on: it also logs every request
 * as it goes over the wire (with the headers OkHttp adds, and each redirect).
 */
public class HttpClientFactory {

    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder().addNetworkInterceptor(new LoggingInterceptor2(false));
    }
}
