/*
 * Handles an incoming magic link. It stores the session id at once, then returns a Completable.
 * When subscribed, the Completable chooses a follow-up step by code type and records whether a
 * second factor is needed. Callers read shouldAsk2FA and codeType after it completes.
 */
package io.cex.cex.controllers.impl

import io.cex.cex.logs.Logr
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.profile.ProfileCase
import io.reactivex.Completable

class MagicLinkController(private val profileCase: ProfileCase) {
    var shouldAsk2FA = false
    var codeType: CodeType? = null

    fun process(sid: String, type: String?): Completable {
        Logr.d("Processing magic link $sid")
        profileCase.setSessionId(sid)

        return Completable.create { emitter ->
            try {
                // A null type counts as none; an unknown name makes valueOf throw, which is caught
                // below and reported as an error.
                codeType = CodeType.valueOf(type ?: CodeType.none.name)

                when (codeType) {
                    // With no code, a mobile key is generated and the profile whose userId equals
                    // the enrollment's displayName becomes active; if none matches, the current
                    // profile stays.
                    CodeType.none -> profileCase.generateMobileKey(null).doOnNext { enroll ->
                        profileCase.profiles.find { it.userId == enroll.user.displayName }?.let {
                            profileCase.changeProfile(it)
                        }
                    }.subscribe({ emitter.onComplete() }, { emitter.onError(it) })

                    CodeType.mobile, CodeType.google -> {
                        shouldAsk2FA = true
                        emitter.onComplete()
                    }

                    CodeType.sms -> {
                        shouldAsk2FA = true
                        profileCase.requestLogin2faCode("sms").subscribe({ emitter.onComplete() }, { emitter.onError(it) })
                    }

                    else -> emitter.onComplete()
                }
            } catch (ex: IllegalArgumentException) {
                emitter.onError(ex)
            }
        }
    }
}
