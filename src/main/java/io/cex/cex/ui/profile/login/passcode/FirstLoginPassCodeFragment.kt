/*
 * Sets up a first passcode in two entries, a new code and then a confirmation, then stores it and
 * logs in. After the first entry, status moves from CURRENT_PASSCODE to CONFIRM_PASSCODE, and the
 * raw first code is kept in newPasscode for comparison. A matching confirmation saves the code.
 * When the host activity is a PassCodeNavigator, it also starts the login and navigates with the
 * returned config.
 */
package io.cex.cex.ui.profile.login.passcode

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.models.registration.UserConfig
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.ui.component.indicator.ProgressIndicator
import io.reactivex.android.schedulers.AndroidSchedulers

class FirstLoginPassCodeFragment : BasePassCodeFragment() {
    private var CURRENT_PASSCODE = 0
    var status = CURRENT_PASSCODE
    private val CONFIRM_PASSCODE = 1
    var newPasscode: String? = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.tb).show(false)
        requireView().findViewById<View>(R.id.tvPasscodeTitle).show(true)

        requireView().findViewById<TextView>(R.id.tvPasscodeTitle).text = R.string.passcode_pls_setup.valueString()

        // The activity result starts as cancelled, so leaving before setup finishes reports
        // RESULT_CANCELED unless other code sets a result.
        requireActivity().setResult(Activity.RESULT_CANCELED)
    }

    override fun passwordCompleted(password: String) {
        if (status == CURRENT_PASSCODE) {
            newPasscode = password
            refreshView() // refresh pass code view
            status = CONFIRM_PASSCODE
            analytic.logRegistrationFirstPin()
        } else if (status == CONFIRM_PASSCODE) {
            // The input is cleared before the comparison. A mismatch therefore leaves an empty
            // field, and status stays at CONFIRM_PASSCODE against the same first code.
            refreshView() // refresh pass code view
            if (newPasscode == password) {
                profileCase.setProfilePasscode(newPasscode)
                // If the host is not a PassCodeNavigator, the passcode is saved but no login or
                // navigation follows.
                if (requireActivity() is PassCodeNavigator) {
                    // A successful login clears the magic link code type, logs the completed setup
                    // and navigates. A failure re-enables the input and stops the progress
                    // display.
                    profileCase.loginWithActiveProfile()
                            .doOnSubscribe {
                                passwordView.isEnabled = false
                                startProgress()
                            }
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ config: UserConfig ->
                                magicLinkController.codeType = null
                                analytic.logRegistrationFirstPinSet()
                                loginNavigation((requireActivity() as PassCodeNavigator).isBundleFlow(), config)
                            }, handleWithToast {
                                requireView().findViewById<ProgressIndicator>(R.id.indicator).setActive(0)
                                passwordView.isEnabled = true
                                stopProgress()
                            })
                }
            } else {
                showErrorToast(R.string.profile_passcode_wrong.valueString())
            }
        }
    }
}
