// Stand-in for RxFingerprint (not served by Maven Central): outcome of one fingerprint read.
package com.mtramin.rxfingerprint.data;

public enum FingerprintResult {
    FAILED,
    AUTHENTICATED
}
