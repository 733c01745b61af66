// Stand-in for Play Store in-app updates: the kinds of update flow.
package com.google.android.play.core.install.model;

/** Update flow kinds. */
public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
