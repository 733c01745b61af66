package com.zentano.sdk;

/**
 * Receives the answer of a TokenProvider: a token, or the error that prevented one.
 */
public interface TokenConsumer {

    void setToken(String token);

    void setError(Throwable error);
}
