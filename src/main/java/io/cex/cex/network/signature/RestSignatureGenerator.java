/*
 * Signs REST requests. It builds credentials from a profile, then computes HMAC-SHA256 over the
 * nonce, username and key, using the secret as the MAC key. The result is stored on the
 * credentials as an uppercase hex signature.
 */
package io.cex.cex.network.signature;

import io.cex.cex.models.UserCredentials;
import io.cex.cex.ui.profile.Profile;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RestSignatureGenerator implements ISignatureGenerator {
    @Override
    public UserCredentials signature(Profile profile) {
        // A null profile yields null rather than unsigned credentials.
        if (profile == null) {
            return null;
        }

        UserCredentials credentials = UserCredentials.newInstance(profile);

        // The order matters: nonce 1700, username u1 and key K give the message 1700u1K.
        String message = credentials.getNonce() + credentials.getUsername() + credentials.getKey();
        Mac sha256_HMAC = null;
        try {
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            // The secret's UTF-8 bytes become the HMAC key.
            SecretKeySpec secret_key = new SecretKeySpec(credentials.getSecret().getBytes(Charset.forName("UTF-8")), "HmacSHA256");
            sha256_HMAC.init(secret_key);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }

        // %064X left-pads the non-negative BigInteger to 64 uppercase hex digits. A 32-byte MAC
        // that starts with zero bytes therefore keeps its full width.
        credentials.setSignature(String.format("%064X", new BigInteger(1, sha256_HMAC.doFinal(message.getBytes()))));
        return credentials;
    }
}
