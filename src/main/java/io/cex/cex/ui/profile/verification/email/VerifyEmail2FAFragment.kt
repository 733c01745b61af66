/*
 * Shows the 2FA code entry step of email verification and picks a Google authenticator or SMS
 * layout from the "code" argument. In SMS mode it shows the phone number and lets the user ask for
 * a new code, with clicks throttled to one resend every two seconds. On confirm, the entered pin
 * goes to updateUserEmail or to changeUserEmail, depending on the verifyEmailStack argument, and
 * success moves on to the email confirmation step. Arguments must be set before the views are
 * created, because the lazy properties read them with a non-null assertion.
 */
package io.cex.cex.ui.profile.verification.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.CPinEntryView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class VerifyEmail2FAFragment : BaseVerifyEmailFragment() {

    private val codeType by lazy { arguments!!.get("code") }
    private val phoneNumber : Any? by lazy {  arguments!!.get("phone") }
    /**
     * The cast throws if the argument is missing or is not a VerifyEmailStack.
     */
    private val verifyEmailStack : VerifyEmailStack by lazy { arguments!!.get("verifyEmailStack") as VerifyEmailStack }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any codeType other than CodeType.google, including a missing one, gets the SMS layout.
        // onViewCreated makes the same choice, so the view IDs it looks up exist in the inflated
        // layout.
        return if (CodeType.google == codeType)
            inflater.inflate(R.layout.fragment_registration_confirm_code_google, container, false) else
            inflater.inflate(R.layout.fragment_registration_confirm_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (CodeType.google == codeType){
            (activity as ToolbarActivity).setupToolbar(valueString(R.string.verify_code_header))

            view.findViewById<TextView>(R.id.confirmationHelpText).setText(valueString(R.string.registration_confirm_google))
        } else {
            (activity as ToolbarActivity).setupToolbar(valueString(R.string.profile_verify_code_header_sms))

            view.findViewById<TextView>(R.id.tvPhoneNumber).setText(phoneNumber.toString())

            // Each click becomes the type "sms". throttleFirst drops clicks that come within two
            // seconds of the last accepted one, and flatMap asks the server to resend the code.
            view.findViewById<TextView>(R.id.tvSendSms)
                .clickRx()
                .map { "sms" }
                .throttleFirst(2, TimeUnit.SECONDS)
                .flatMap { type ->
                    profileCase.retry2faCode(type).map { type }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe({ showSuccessToast("SMS was sent") }, handleWithToast())

        }


        view.findViewById<View>(R.id.btnConfirm).onClick {

            view.findViewById<CPinEntryView>(R.id.codeView)
                .text
                .toString()
                .let { if (it.isEmpty()){ null } else it }
                ?.let {
                    when (verifyEmailStack){

                        VerifyEmailStack.VERIFY2FA_RESEND -> {
                            profileCase.apply {
                                // The session email is set from the stored user config before
                                // updateUserEmail sends the code.
                                setSessionEmail(credentialStorage.currentUserConfig.user.email)

                                updateUserEmail(it)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                        .subscribe({ verifyEmailNavigator.confirmEmail() }, handleWithToast())
                            }
                        }

                        VerifyEmailStack.VERIFY2FA_EMAIL -> {
                            profileCase
                                    .changeUserEmail(it)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                    .subscribe({ verifyEmailNavigator.confirmEmail() }, handleWithToast())
                        }

                        else -> {}
                    }


                    // The keyboard is hidden as soon as a request is started, not after it
                    // completes.
                    KeyboardUtils.hide(context)
                } ?: showErrorToast("Wrong code! Try again")
        }
    }
}
