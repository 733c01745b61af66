// Stand-in for SafetyNet's client: reCAPTCHA always passes, with a token made locally from the site key.
package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Runs the reCAPTCHA check. */
public final class SafetyNetClient {

    /** The token is "local-" followed by the hex SHA-256 of the site key. */
    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(siteKey.getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse("local-" + String.format("%064x", new BigInteger(1, digest))));
        } catch (NoSuchAlgorithmException e) {
            return Tasks.forException(e);
        }
    }
}
