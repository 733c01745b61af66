/*
 * Runs the verification-code step of registration for the RegisterStack passed in the fragment
 * arguments. That value decides which endpoint the "send SMS" link calls and which request the
 * confirm button sends. A confirm tap hides the keyboard, reads the code from the pin view and
 * drops empty codes. It then starts progress and sends the request for the current stack, and on
 * success moves to email confirmation. Every subscription is handed to disposer.disposeOnDestroy,
 * so it ends with the fragment.
 */
package io.cex.cex.ui.profile.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.CPinEntryView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@Deprecated("New flow")
class RegistrationEnterVerifyCodeFragment : BaseRegistrationFragment() {

    /**
     * Read lazily on first use, in initListeners, so the "registerStack" argument must be present
     * by onViewCreated; a missing bundle or wrong type throws at that point.
     */
    private val registerStack by lazy { arguments!!["registerStack"] as RegisterStack }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_registration_confirm_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvPhoneNumber).text = profileCase.sessionPhone
        initListeners()
    }

    private fun initListeners() {
        // Only VERIFY2FA resends through retry2faCode; every other stack resends through
        // retry2faCodeWithHeaders, both with channel "sms".
        when (registerStack) {
            RegisterStack.VERIFY2FA -> {
                // view is non-null here because initListeners is only called from onViewCreated.
                view!!.findViewById<View>(R.id.tvSendSms)
                        .onClick {
                            profileCase.retry2faCode("sms")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                    .subscribe({
                                        showSuccessToast("SMS was sent")
                                    }, handleWithToast { })
                        }
            }
            else -> {
                view!!.findViewById<View>(R.id.tvSendSms)
                        .onClick {
                            profileCase.retry2faCodeWithHeaders("sms")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                    .subscribe({
                                        showSuccessToast("SMS was sent")
                                    }, handleWithToast())
                        }
            }
        }
        // throttleFirst passes only the first tap of each 2-second window: taps at 0s, 1s and 2.5s
        // let through 0s and 2.5s.
        view!!.findViewById<View>(R.id.btnConfirm)
                .clickRx()
                .throttleFirst(2, TimeUnit.SECONDS)
                .doOnNext {
                    KeyboardUtils.hide(context)
                }
                .map {
                    // The code is read when the tap happens, not when the listener is set up.
                    view!!.findViewById<CPinEntryView>(R.id.codeView).text.toString()
                }
                .filter {
                    // An empty code is rejected with an error toast
                    if (it.isEmpty()) {
                        showErrorToast("Wrong code! Try again")
                    }
                    !it.isEmpty()
                }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { code ->
                    startProgress()
                    // Any stack other than the three listed throws IllegalArgumentException inside
                    // this subscriber, after startProgress has already run.
                    when (registerStack) {
                        RegisterStack.VERIFY2FA -> {
                            profileCase.generateMobileKey(code)
                        }
                        RegisterStack.VERIFY2FA_RESEND -> {
                            profileCase.updateUserEmailRegistration(code)
                        }
                        RegisterStack.VERIFY2FA_EMAIL -> {
                            profileCase.changeUserEmailRegistration(code)
                        }
                        else -> {
                            throw IllegalArgumentException("Wrong registration step")
                        }
                    }.doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                stopProgress()
                                // All three requests lead to the same next screen on success.
                                registrationNavigator.confirmEmail()
                            }, handleWithToast {
                                // On failure the progress indicator is stopped and handleWithToast
                                // shows the error.
                                stopProgress()
                            })
                }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard reopens on codeView after returning to this
        // screen.
        KeyboardUtils.showKeyBoard(view?.findViewById(R.id.codeView))
    }
}
