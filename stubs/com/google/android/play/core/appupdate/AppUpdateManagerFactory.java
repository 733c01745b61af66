// Stand-in for Play Store in-app updates: makes the local update manager, which finds an update when the system property play.update.available is true.
package com.google.android.play.core.appupdate;

import android.content.Context;

/** Makes update managers. */
public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
