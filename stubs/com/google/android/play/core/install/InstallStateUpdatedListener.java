// Stand-in for Play Store in-app updates: listener for install progress of a downloaded update.
package com.google.android.play.core.install;

/** Told when the install state changes. */
public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
