// Stand-in for the exchange server (tests and the README's start command): one account with its API key.
package io.cex.stub.server;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** An account: the user id, key and secret the app signs with, and a balance per currency. */
public final class User {
    public final String userId;
    public final String email;
    public final String password;
    public final String key;
    public final String secret;
    public final Map<String, BigDecimal> balances;
    /** Deposits, withdrawals and conversions, newest first, in the fields of raw_tx_history. */
    final List<Map<String, Object>> transactions;

    User(String userId, String email, String password, String key, String secret) {
        this.userId = userId;
        this.email = email;
        this.password = password;
        this.key = key;
        this.secret = secret;
        this.balances = new ConcurrentHashMap<>();
        this.transactions = new CopyOnWriteArrayList<>();
    }

    /** Another key and secret of the same account (a mobile key), sharing its balances. */
    User(User account, String key, String secret) {
        this.userId = account.userId;
        this.email = account.email;
        this.password = account.password;
        this.key = key;
        this.secret = secret;
        this.balances = account.balances;
        this.transactions = account.transactions;
    }
}
