/*
 * Keeps isInBackground in step with the lifecycle: ON_START clears it and ON_STOP sets it, once
 * this observer is registered.
 */
package io.cex.cex.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.cex.cex.ui.profile.CredentialStorage
import io.reactivex.disposables.Disposable

class AppState(
        val credentialStorage: CredentialStorage
) : LifecycleObserver {

    /**
     * Starts true, so until the first ON_START the app counts as backgrounded.
     */
    var isInBackground = true
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        isInBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        isInBackground = true
    }

    private var noActionProtectionDisposable: Disposable? = null
}
