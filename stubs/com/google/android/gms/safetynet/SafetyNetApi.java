// Stand-in for SafetyNet's API types: the reCAPTCHA answer.
package com.google.android.gms.safetynet;

/** SafetyNet answer types. */
public interface SafetyNetApi {

    /** The user response token of a passed reCAPTCHA. */
    final class RecaptchaTokenResponse {
        private final String tokenResult;

        public RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
