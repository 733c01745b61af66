/*
 * Code entry step: shows the phone number from the arguments, can resend the code by SMS, and
 * sends the typed code to be checked. A passed check tells the host activity to end confirmation.
 * An empty field shows an error toast, and no request is made.
 */
package io.cex.cex.ui.profile.verification.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.models.registration.ConfirmationCodeRequestObject
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.utils.valueString
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_submit_code_verification.*

class SubmitCodeVerificationFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_submit_code_verification, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        // Needs arguments to be set; without them this line throws.
        tvPhoneNumber.text = arguments!!.getString(KEY_PHONE)
        btnSendSms.onClick {
            // Unlike the submit path, this has no observeOn, so the success toast runs on whatever
            // thread the request finishes on.
            profileCase.sendConfirmationCode(ConfirmationCodeRequestObject("sms"))
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe({
                    showSuccessToast(valueString(R.string.toast_sms_sent))
                }, handleWithToast())
        }
        btnSubmit.onClick {
            // The let block returns a subscription only when the text is not empty. For example,
            // an empty field gives null, so no check is sent and the error toast below is shown.
            val disposable = codeView.text.toString().takeIf { it.isNotEmpty() }?.let { code ->
                profileCase.checkConfirmationCode(code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .subscribe({
                        ((activity as PhoneVerificationActivity).endConfirmation())
                    }, handleWithToast())
            }
            if (disposable == null) showErrorToast(valueString(R.string.toast_empty_verification_code))
        }

    }
}
