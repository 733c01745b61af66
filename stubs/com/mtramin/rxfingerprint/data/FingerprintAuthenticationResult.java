// Stand-in for RxFingerprint (not served by Maven Central): one event of a fingerprint authentication.
package com.mtramin.rxfingerprint.data;

public class FingerprintAuthenticationResult {
    private final FingerprintResult result;

    public FingerprintAuthenticationResult(FingerprintResult result) {
        this.result = result;
    }

    public FingerprintResult getResult() {
        return result;
    }
}
