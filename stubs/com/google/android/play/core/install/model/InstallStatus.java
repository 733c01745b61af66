// Stand-in for Play Store in-app updates: install status values.
package com.google.android.play.core.install.model;

/** Install status values. */
public final class InstallStatus {
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
