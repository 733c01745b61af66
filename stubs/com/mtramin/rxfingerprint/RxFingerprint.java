// Stand-in for RxFingerprint (not served by Maven Central), a device part: it hands on to the platform's
// FingerprintManager, which knows the hardware, the enrolled prints and each read.
package com.mtramin.rxfingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.mtramin.rxfingerprint.data.FingerprintAuthenticationResult;
import com.mtramin.rxfingerprint.data.FingerprintResult;

import io.reactivex.Observable;

public final class RxFingerprint {

    private RxFingerprint() {
    }

    /** Available when the device has fingerprint hardware and an enrolled print. */
    public static boolean isAvailable(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Each read: AUTHENTICATED (then complete) or FAILED; a platform error ends it; disposing cancels the read. */
    public static Observable<FingerprintAuthenticationResult> authenticate(Context context) {
        return Observable.create(emitter -> {
            CancellationSignal cancel = new CancellationSignal();
            emitter.setCancellable(cancel::cancel);
            context.getSystemService(FingerprintManager.class).authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    emitter.onNext(new FingerprintAuthenticationResult(FingerprintResult.AUTHENTICATED));
                    emitter.onComplete();
                }

                @Override
                public void onAuthenticationFailed() {
                    emitter.onNext(new FingerprintAuthenticationResult(FingerprintResult.FAILED));
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    emitter.onError(new IllegalStateException(String.valueOf(errString)));
                }
            }, null);
        });
    }
}
