/*
 * Collects Rx subscriptions and disposes them together when the observed lifecycle reaches
 * onDestroy, so it must be added as a lifecycle observer.
 */
package io.cex.cex.ui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class Disposer(
  private val compositeOnDestroyDisposable: CompositeDisposable = CompositeDisposable()
) :
    DefaultLifecycleObserver {

  infix fun disposeOnDestroy(disposable: Disposable) {
    compositeOnDestroyDisposable.add(disposable)
  }

  /**
   * After this runs, anything added to the disposed composite is disposed immediately.
   */
  override fun onDestroy(owner: LifecycleOwner) {
    compositeOnDestroyDisposable.dispose()
  }
}
