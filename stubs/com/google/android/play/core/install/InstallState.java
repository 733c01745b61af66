// Stand-in for Play Store in-app updates: the install status of an update.
package com.google.android.play.core.install;

/** Install status, one of InstallStatus. */
public final class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
