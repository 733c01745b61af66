// Stand-in for the exchange server (tests and the README's start command): one account with its API key.
package io.cex.stub.server;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An account: the user id, key and secret the app signs with, and a balance per currency. */
public final class User {
    public final String userId;
    public final String email;
    public final String password;
    public final String key;
    public final String secret;
    public final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();

    User(String userId, String email, String password, String key, String secret) {
        this.userId = userId;
        this.email = email;
        this.password = password;
        this.key = key;
        this.secret = secret;
    }
}
