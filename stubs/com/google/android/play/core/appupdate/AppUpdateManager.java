// Stand-in for Play Store in-app updates: an update is available when the system property play.update.available is true; its flow downloads at once and completeUpdate installs it.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Checks for and runs app updates; the registered install listeners hear the download and the install. */
public final class AppUpdateManager {
    private final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(Boolean.getBoolean("play.update.available")
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    /** Returns whether an update flow started: only for an available update, whose download the listeners then hear of. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(appUpdateType)) return false;
        new Handler(Looper.getMainLooper()).post(() -> report(InstallStatus.DOWNLOADED));
        return true;
    }

    public Task<Void> completeUpdate() {
        report(InstallStatus.INSTALLED);
        return Tasks.forResult(null);
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    private void report(int status) {
        for (InstallStateUpdatedListener listener : listeners) listener.onStateUpdate(new InstallState(status));
    }
}
