/*
 * Passes registration-flow events between screens. Each method pushes an event and an optional
 * payload into one PublishSubject: a step number, a dossier id, a title, or null. A subscriber
 * gets only the events sent after it subscribes, because the subject keeps no history.
 */
package io.cex.cex.ui.card.manager

import io.cex.cex.app.utils.OpenForTesting
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.io.Serializable

@OpenForTesting
open class RxRegistrationFlow(val isBundleFlow: Boolean) {
    private val subject: PublishSubject<Pair<Event, Serializable?>> = PublishSubject.create<Pair<Event, Serializable?>>()

    open fun nextStep(step: Int) {
        subject.onNext(Event.NEXT_STEP to step)
    }

    open fun submitCardSuccess() {
        subject.onNext(Event.CARD_SUCCESS to null)
    }

    open fun submitCardFail() {
        subject.onNext(Event.CARD_FAIL to null)
    }

    open fun submitCardWaitForApprove(dossierId: String) {
        subject.onNext(Event.CARD_WAIT_FOR_APPROVE to dossierId)
    }

    open fun submitCardTimeOut() {
        subject.onNext(Event.CARD_TIMEOUT to null)
    }

    open fun submitCardAcceptData() {
        subject.onNext(Event.CARD_ACCEPT_DATA to null)
    }

    open fun pendingCardAcceptData() {
        subject.onNext(Event.CARD_PENDING_ACCEPT_DATA to null)
    }

    open fun needVerification() {
        subject.onNext(Event.NEED_VERIFICATION to null)
    }

    open fun setTitle(title: String) {
        subject.onNext(Event.SET_TITLE to title)
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop receiving events.
     */
    open fun subscribe(onNext: Consumer<Pair<Event, Serializable?>>): Disposable {
        return subject.subscribe(onNext)
    }
}
