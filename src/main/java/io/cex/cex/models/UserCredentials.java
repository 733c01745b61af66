/*
 * Captures a profile's key, user id and secret, plus a nonce from the current time in milliseconds
 * and a timestamp in seconds taken from it. The signature stays null until setSignature is called.
 */
package io.cex.cex.models;

import io.cex.cex.ui.profile.Profile;

public class UserCredentials {

    private final String key;
    private final Long nonce;
    private final String username;
    /**
     * transient keeps the secret out of Java and Gson serialisation, while getSecret still returns
     * it.
     */
    private final transient String secret;
    private final Long timestamp;
    private String signature;

    public UserCredentials(Profile profile) {
        this.key = profile.getKey();
        this.username = profile.getUserId();
        this.secret = profile.getSecret();
        this.nonce = System.currentTimeMillis();
        // Integer division drops the remainder: a nonce of 12,345 ms gives a timestamp of 12.
        this.timestamp = nonce / 1_000;
    }

    public static UserCredentials newInstance(Profile profile) {
        return new UserCredentials(profile);
    }

    public String getKey() {
        return key;
    }

    public Long getNonce() {
        return nonce;
    }

    public String getSignature() {
        return signature;
    }

    public String getUsername() {
        return username;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSecret() {
        return secret;
    }
}
