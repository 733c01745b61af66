package com.zentano.sdk;

import java.io.Serializable;

/**
 * What the host asked the SDK's first screen for (passed under "KEY_REQUEST_SOURCE"): which stages
 * to offer and the token sent with each submitted stage.
 */
public class RequestSource implements Serializable {

    public final VerificationMode verificationMode;
    public final String token;

    public RequestSource(VerificationMode verificationMode, String token) {
        this.verificationMode = verificationMode;
        this.token = token;
    }
}
