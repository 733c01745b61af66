/*
 * Relays slide events to subscribers. The PublishSubject delivers only events sent after a
 * subscription starts.
 */
package io.cex.cex.ui.intro

import io.reactivex.subjects.PublishSubject

class SlideSubject {

    val subject = PublishSubject.create<SlideEvent>()

    fun publish(event: SlideEvent) {
        subject.onNext(event)
    }

}
