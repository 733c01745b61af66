/*
 * Turns a SafetyNet reCAPTCHA check into an Observable that emits one token and completes, or
 * errors. Each subscription starts a new check. When SharedSessionDataStorage.skipCaptcha is set,
 * it emits a fixed string instead and never contacts the service.
 */
package io.cex.cex.ui

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.safetynet.SafetyNet
import io.cex.cex.app.SharedSessionDataStorage
import io.reactivex.Observable

class ReCaptchaObservable {
    companion object {
        fun getRecaptchaObservable(activity: FragmentActivity, key: String): Observable<String> {
            return Observable.create<String> { emitter ->
                if (SharedSessionDataStorage.skipCaptcha) {
                    emitter.onNext("000000")
                    emitter.onComplete()
                } else {
                    SafetyNet.getClient(activity).verifyWithRecaptcha(key)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // Indicates communication with reCAPTCHA service was
                                // successful.
                                val response = task.result
                                // The result is asserted non-null, and its token is passed
                                // downstream unchanged.
                                val userResponseToken = response!!.tokenResult
                                emitter.onNext(userResponseToken)
                                emitter.onComplete()
                            } else {
                                // This uses the exception's cause when there is one, otherwise a
                                // generic error. tryOnError does not throw if the emitter is
                                // already terminated. That matters because the failure listener
                                // below may report the same failure again, and the onComplete that
                                // follows is ignored after an error.
                                emitter.tryOnError(task.exception?.cause ?: Throwable("Captcha error"))
                                emitter.onComplete()
                            }
                        }.addOnFailureListener { emitter.tryOnError(it) }
                }
            }
        }

    }
}
