// Stand-in for Firebase Crashlytics: no crash-report service here, so recorded exceptions go to the local log.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Writes recorded exceptions to logcat. */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
