/*
 * First step of the flow: shows the phone number from the arguments. The user can switch to
 * changing the number or ask for a confirmation code. Once the code is sent, the host moves to
 * code entry with the same number.
 */
package io.cex.cex.ui.profile.verification.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_start_phone_verification.*

class StartPhoneVerificationFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_start_phone_verification, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            tvPhoneNumber.text = it.getString(KEY_PHONE)
        }
        btnChangeNumber.onClick {
            (activity as PhoneVerificationNavigator).changeNumber()
        }
        btnVerify.onClick {
            // The result is moved to the main thread before the success handler starts a fragment
            // change. The subscription is disposed when the fragment is destroyed, and failures
            // show as a toast.
            profileCase.sendConfirmationCode()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe({
                    ((activity as PhoneVerificationNavigator).submitVerificationCode(requireArguments().getString(KEY_PHONE)!!))
                }, handleWithToast())
        }
    }
}
