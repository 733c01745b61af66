/*
 * Holds the key, signature and nonce from user credentials as the shared authentication fields of
 * request objects.
 */
package io.cex.cex.network.requests.auth;

import io.cex.cex.logs.Logr;
import io.cex.cex.models.UserCredentials;

public class BaseAuthRequestObject {
    String key;
    String signature;
    Long nonce;

    public BaseAuthRequestObject(UserCredentials userCredentials) {
        this.key = userCredentials.getKey();
        this.signature = userCredentials.getSignature();
        this.nonce = userCredentials.getNonce();
        // The nonce must be non-null here, because toString is called on it.
        Logr.d("New auth request created with nonce %s", this.nonce.toString());
    }
}
