// Stand-in for RxFingerprint (not served by Maven Central), a device part: this device has no fingerprint
// hardware, so it is never available and authentication fails.
package com.mtramin.rxfingerprint;

import android.content.Context;

import com.mtramin.rxfingerprint.data.FingerprintAuthenticationResult;

import io.reactivex.Observable;

public final class RxFingerprint {

    private RxFingerprint() {
    }

    public static boolean isAvailable(Context context) {
        return false;
    }

    public static Observable<FingerprintAuthenticationResult> authenticate(Context context) {
        return Observable.error(new IllegalStateException("Fingerprint authentication is not available on this device"));
    }
}
