/*
 * Checks the active profile's passcode, by a typed code or by fingerprint, and then logs in with
 * that profile. Both routes end in passcodeAccepted. It starts the login request, locks the input
 * and shows progress while the request runs, then passes the resulting UserConfig to
 * loginNavigation. A failure shows a toast and unlocks the input. Each success is logged to
 * analytics with the route that was used.
 */
package io.cex.cex.ui.profile.login.passcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import com.mtramin.rxfingerprint.RxFingerprint
import com.mtramin.rxfingerprint.data.FingerprintResult
import io.cex.cex.R
import io.cex.cex.logs.Logr
import io.cex.cex.models.registration.UserConfig
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.ui.component.indicator.ProgressIndicator
import io.cex.ui.components.PassCodeView
import io.reactivex.android.schedulers.AndroidSchedulers

open class CheckPassCodeFragment : BasePassCodeFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is shown only when the arguments hold showTb as true. requireArguments fails
        // if the fragment has no arguments.
        requireView().findViewById<View>(R.id.tb).show(requireArguments().getBoolean("showTb"))
        view.findViewById<View>(io.cex.app.prod.R.id.toolbarBackButton).show(true)
        view.findViewById<View>(io.cex.app.prod.R.id.toolbarBackButton).onClick {
            fragmentManager?.popBackStack()
        }

        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.check_passcode)

        // Fingerprint is offered only when it is available. Results other than AUTHENTICATED are
        // ignored, errors are only logged, and the subscription is handed to disposer for disposal
        // on destroy.
        if (RxFingerprint.isAvailable(requireActivity())) {
            RxFingerprint.authenticate(requireActivity())
                    .map { it.result }
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({
                        if (it == FingerprintResult.AUTHENTICATED) {
                            passcodeAccepted()
                            analytic.logSuccessfulPassPasscode("touch_id")
                        }
                    }) {
                        Logr.e(it)
                    }
            requireView().findViewById<PassCodeView>(R.id.passwordView)
                    .showFingerPrint = true
        }
    }

    override fun passwordCompleted(password: String) {
        val activeProfile = profileCase.activeProfile
        val passCodeHash = ProfileCase.getPasscodeHash(password, activeProfile?.userId)
        // The typed code is hashed with the profile's user id and compared with the stored hash; a
        // mismatch only shows an error.
        if (activeProfile?.passcode.equals(passCodeHash)) {
            passcodeAccepted()
            analytic.logSuccessfulPassPasscode("enter_passcode")
        } else {
            showErrorToast(R.string.profile_passcode_wrong.valueString())
        }
    }

    private fun passcodeAccepted() {
        refreshView() // refresh pass code view
        // Whether the host activity runs the bundle flow is read once here, before the
        // asynchronous login starts, and is then passed to loginNavigation.
        val bundleFlow = requireActivity().let { requireActivity() is PassCodeNavigator && (requireActivity() as PassCodeNavigator).isBundleFlow() }
        profileCase.loginWithActiveProfile()
                .doOnSubscribe {
                    passwordView.isEnabled = false
                    startProgress()
                }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ config: UserConfig -> loginNavigation(bundleFlow, config) }, handleWithToast {
                    requireView().findViewById<ProgressIndicator>(R.id.indicator).setActive(0)
                    passwordView.isEnabled = true
                    stopProgress()
                })
    }
}
