/*
 * Supplies tokens as a Flowable, either from a TokenProvider callback or from a Flowable given at
 * construction. With a provider, each subscription asks it for a token and emits one token then
 * completes, or fails with TokenException. Cancelling the subscription asks the provider to cancel
 * its request.
 */
package com.zentano.sdk.net.retrofit;

import com.zentano.sdk.TokenConsumer;
import com.zentano.sdk.TokenProvider;
import com.zentano.sdk.exceptions.TokenException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public class TokenSource {

    private TokenProvider provider;

    private Flowable<String> cachedToken;

    public TokenSource(TokenProvider provider) {
        this.provider = provider;
    }

    private void cancelProvider() throws Exception {
        if (provider != null) provider.cancelRequest();
    }

    /**
     * With the Flowable constructor the provider is null, so the stored flow is returned and the
     * cancel hook does nothing.
     */
    public Flowable<String> tokenFlow() {
        Flowable<String> flow;
        if (provider != null) {
            flow = Flowable.create(e -> requestToken(e), BackpressureStrategy.LATEST);
        } else {
            flow = cachedToken;
        }
        return flow.doOnCancel(() -> cancelProvider());
    }

    public TokenSource(Flowable<String> flow) {
        this.cachedToken = flow;
    }

    /**
     * Skips the provider call when the subscriber has already cancelled.
     */
    private void requestToken(FlowableEmitter e) throws Exception {
        if (e.isCancelled()) return;
        provider.requestToken(new TokenConsumer() {
            @Override
            public void setToken(String s) {
                e.onNext(s);
                e.onComplete();
            }

            @Override
            public void setError(Throwable err) {
                err.printStackTrace();
                // The provider's error is printed and replaced by a TokenException, so subscribers
                // never see the original cause.
                e.onError(new TokenException());
            }
        });
    }
}
