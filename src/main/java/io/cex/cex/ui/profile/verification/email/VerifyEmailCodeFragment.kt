/*
 * Runs the screen where the user enters the emailed confirmation code. A submitted code and a poll
 * of the user config every 10 seconds both lead to the same end: a login in the bundle flow, or
 * else the thank-you screen. The resend link stays hidden for 5 minutes when the screen opens and
 * again after each resend. Every subscription is handed to the disposer, so timers and requests
 * stop when the fragment is destroyed.
 */
package io.cex.cex.ui.profile.verification.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_verify_email_code.*
import java.util.concurrent.TimeUnit

class VerifyEmailCodeFragment : BaseVerifyEmailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_email_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before super.onViewCreated, so the injected fields are already set if the
        // base setup reads them.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        tvChangeEmail.show(false)
        tvEmail.text = credentialStorage.currentUserConfig.user.email

        btnSubmit.onClick {
            // A blank or whitespace-only code sends no request and shows a toast instead.
            if (etEmailCode.text.isNotBlank()) {
                profileCase.confirmEmail(credentialStorage.currentUserConfig.user.email, etEmailCode.text.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .subscribe({ onEmailConfirmed(it) }, handleWithToast())
            } else {
                showErrorToast(valueString(R.string.empty_code_error))
            }
        }

        tvResendCode.onClick {
            val codeType = credentialStorage.currentUserConfig.codeType
            // With a 2FA code type set, a resend goes through the 2FA screen in resend mode; with
            // none, the code is requested directly.
            if (codeType != CodeType.none) {
                verifyEmailNavigator.verify2FA(VerifyEmailStack.VERIFY2FA_RESEND)
            } else {
                profileCase.setSessionEmail(credentialStorage.currentUserConfig.user.email)
                profileCase.updateUserEmail(null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .doOnError(handleWithToast())
                        .subscribe()
            }

            // Both branches swap the link for the wait message at once, and the timer below brings
            // the link back after 5 minutes.
            tvResendWait.show(true)
            tvResendCode.show(false)
            Observable.timer(5, TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe {
                        tvResendWait.show(false)
                        tvResendCode.show(true)
                    }
        }

        subscribeToModel()

        // Starts the first cooldown, so resending is not possible in the first 5 minutes after the
        // screen is shown.
        Observable.timer(5, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    tvResendWait.show(false)
                    tvResendCode.show(true)
                }
    }

    private fun onEmailConfirmed(response: Any?) {
        if (verifyEmailNavigator.isBundleFlow()) {
            loginWithBundles()
        } else {
            verifyEmailNavigator.thankYou()
        }
    }

    private fun subscribeToModel() {
        // The first check comes after 10 seconds, then every 10 seconds; takeUntil passes on the
        // confirmed config and then completes, so polling stops there.
        Observable.interval(10, 10, TimeUnit.SECONDS)
                .flatMap { profileCase.loadUserConfig() }
                .takeUntil { it.user.isConfirmedEmail }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({
                    // Unconfirmed configs also reach this handler, so only a confirmed one may
                    // navigate.
                    if (it.user.isConfirmedEmail) {
                        if (verifyEmailNavigator.isBundleFlow()) {
                            loginWithBundles()
                        } else {
                            verifyEmailNavigator.thankYou()
                        }
                    }
                }, {})

    }

    private fun loginWithBundles() {
        // Progress starts on subscribe and is stopped here only on error; on success,
        // loginNavigation takes over.
        profileCase.loginWithActiveProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { startProgress() }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({ loginNavigation(true, it) }, handleWithToast { stopProgress() })
    }

}
