package com.zentano.sdk.net.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs every request with the session token as a bearer Authorization header.
 */
public class StageCallbacks implements Interceptor {
    private final String token;

    public StageCallbacks(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer " + token)
                .build());
    }
}
