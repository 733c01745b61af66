package com.zentano.sdk;

/**
 * Supplied by the host app: obtains a session token (a JWT whose uid is the configured user id)
 * and hands it to the consumer.
 */
public interface TokenProvider {

    void requestToken(TokenConsumer consumer);

    void cancelRequest();
}
