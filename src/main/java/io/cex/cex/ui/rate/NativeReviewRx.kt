/*
 * Wraps the Play in-app review flow as an Observable that emits no items, only completion or an
 * error.
 */
package io.cex.cex.ui.rate

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.Observable

fun reviewAppRx(context: Activity): Observable<Void> = Observable.create<Void> { emitter ->
    val manager = ReviewManagerFactory.create(context)

    manager.also { infoManager ->
        infoManager.requestReviewFlow().addOnCompleteListener { taskInfo ->
            if (taskInfo.isSuccessful) {
                // Launching needs the ReviewInfo from a successful request, so it happens only
                // inside this listener, and completion waits for the launch to succeed.
                val flow = manager.launchReviewFlow(context, taskInfo.result)
                flow.addOnSuccessListener {
                    emitter.onComplete()
                }

            } else {
                emitter.onError(taskInfo.exception!!)
            }
        }
    }
}
