/*
 * Both get and asString go through fetchToken. When a value is cached and the token still
 * validates, the cached value is emitted. Otherwise the token is cleared and a new one is taken
 * from TokenSource. That token is stored, passed to the Fetcher, and the result is stored as the
 * value. The validity check runs when get or asString is called, not when the returned Flowable is
 * subscribed.
 */
package com.zentano.sdk.net.retrofit;

import com.zentano.sdk.util.JwtParser;
import com.zentano.sdk.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Caches one token and the value built from it. Both are reused while a value is cached and
 * JwtParser.isValid accepts the token for the key.
 */
public class TokenRequest<T> {
    private String key;
    private String token;
    private T value = null;
    private Fetcher<T> fetcher;
    private TokenSource tokenSource;

    public TokenRequest(String key, TokenSource tokenSource, Fetcher<T> fetcher) {
        this.key = key;
        this.tokenSource = tokenSource;
        this.fetcher = fetcher;
    }

    private Flowable<T> fetchToken() {
        // valid token
        if (value != null && JwtParser.isValid(token, key)) {
            Logger.verbose(this, "Token is valid");
            return Flowable.just(value);
        } else {
            // invalid token
            token = null;
            Logger.verbose(this, "Token not valid, request new one");

            return tokenSource.tokenFlow()
                    .doOnNext(t -> setToken(t))
                    .map(t -> (T) fetch(t))
                    .doOnNext(o -> setValue(o));
        }
    }

    public Flowable<T> get() {
        // Moves downstream delivery onto the io scheduler, whichever path fetchToken took.
        return fetchToken().observeOn(Schedulers.io());
    }

    public Flowable<String> asString() {
        return fetchToken().map(o -> getToken(o));
    }

    /**
     * Ignores its argument and returns the field, which the earlier doOnNext has already set by
     * the time map runs.
     */
    private String getToken(Object o) throws Exception {
        return this.token;
    }

    private Object fetch(String t) throws Exception {
        return fetcher.load(t);
    }

    private void setToken(String t) throws Exception {
        token = t;
    }

    private void setValue(Object v) throws Exception {
        value = (T) v;
    }

    public interface Fetcher<T> {
        T load(String token);
    }
}
