/*
 * Shows the session email on a waiting screen and offers four ways forward: change the email,
 * resend the code, open a mail app, or wait for confirmation. A background poll reloads the active
 * user config, and once the email is confirmed it reports success to the host activity and closes.
 * The resend button is swapped for a wait label after each successful resend, and a five-minute
 * timer swaps them back. Every subscription is handed to the disposer so that it is disposed on
 * destroy.
 */
package io.cex.cex.ui.profile.registration

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.finish
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.io.requestMailAgent
import io.cex.cex.ui.utils.show
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class RegistrationVerifyEmailCodeFragment : BaseRegistrationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_verify_email_code_no_code, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvEmail).text = profileCase.getSessionEmail()
        requireView().findViewById<View>(R.id.tvChangeEmail).onClick {
            registrationNavigator.changeEmail()
        }
        requireView().findViewById<View>(R.id.tvResendCode).onClick {
            analytic.logRegistrationNoEmailCode()
            // The update is requested with a null argument. On success the wait label replaces the
            // resend button until a fresh five-minute timer restores it. On failure
            // handleWithToast reports the error and both buttons stay as they are.
            profileCase.updateUserEmailRegistration(null)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        show(requireView().findViewById<View>(R.id.tvResendWait), true)
                        show(requireView().findViewById<View>(R.id.tvResendCode), false)
                        retryButtonsAfterTimeOut()
                    }, handleWithToast())
        }
        requireView().findViewById<View>(R.id.tvOpenEmail).onClick {
            requestMailAgent(context)
        }

        subscribeToModel()
        retryButtonsAfterTimeOut()
    }

    /**
     * RESULT_OK is set on the host activity before finish(), so whoever started that activity sees
     * the confirmation as a success.
     */
    private fun emailConfirmed() {
        analytic.logRegistrationEmailConfirmed()
        requireActivity().setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The timer emits once, five minutes after it is subscribed, and the labels are switched on
     * the main thread because they are view changes. It is started once when the view is created
     * and again after each successful resend.
     */
    private fun retryButtonsAfterTimeOut() {
        Observable.timer(5, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    show(requireView().findViewById<View>(R.id.tvResendWait), false)
                    show(requireView().findViewById<View>(R.id.tvResendCode), true)
                }
    }

    private fun subscribeToModel() {
        // The first check runs after 10 seconds, not at once; each tick starts a new config load,
        // and a failed load only skips its tick.
        Observable.interval(10, 10, TimeUnit.SECONDS) // poll every 10 sec until the email is confirmed
                .flatMap { profileCase.loadActiveUserConfig().onErrorResumeNext(Observable.empty()) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // Configs that are not yet confirmed are ignored, so polling continues until a
                    // confirmed one arrives.
                    if (it.user.isConfirmedEmail) {
                        emailConfirmed()
                    }
                }
    }
}
