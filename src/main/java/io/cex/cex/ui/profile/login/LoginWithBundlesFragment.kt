/*
 * Extends the login screen for a flow that carries a bundle basket, passing a buy-or-sell flag
 * from the arguments to every screen it opens. onViewCreated injects from the sell or buy
 * component before the base setup runs, then shows a BundleBasketFragment and wires the register
 * button. A successful login either generates a mobile key and goes straight to the passcode
 * screen, or opens 2FA verification first. Registration and 2FA report back through
 * onActivityResult, which also ends in the private login(), so all three paths meet there.
 */
package io.cex.cex.ui.profile.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.bundles.BundleBasketFragment
import io.cex.cex.ui.bundles.BundleCase
import io.cex.cex.ui.profile.login.passcode.PassCodeAction
import io.cex.cex.ui.profile.login.passcode.PassCodeWithBundlesActivity
import io.cex.cex.ui.profile.registration.RegistrationWithBundlesActivity
import io.cex.cex.ui.profile.registration.Verify2FAWithBundleActivity
import io.cex.cex.ui.utils.transaction
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class LoginWithBundlesFragment : LoginFragment() {

    /**
     * Set by the sell or buy component in onViewCreated, so it must not be read before that call.
     */
    @Inject lateinit var bundleCase: BundleCase
    /**
     * True selects the sell flow; it stays false when the argument is absent or arguments is null.
     */
    private var isSell: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read first because it decides which component injects this fragment just below.
        isSell = arguments?.getBoolean("isSell", false) ?: false

        if (isSell) {
            App.bundleSellComponent.inject(this)
        } else {
            App.bundleBuyComponent.inject(this)
        }

        // Injection runs before super, so injected members are already set when the base setup
        // runs.
        super.onViewCreated(view, savedInstanceState)

        // The basket child fragment gets the same isSell flag, so it follows the same flow as this
        // screen.
        transaction(childFragmentManager) {
            replace(R.id.flBundleBasketContainer, BundleBasketFragment().apply {
                arguments = bundleOf(
                    "isSell" to isSell
                )
            })
        }

        this.view!!.findViewById<View>(R.id.btnRegister).onClick {
            val intent = Intent(requireContext(), RegistrationWithBundlesActivity::class.java)
            intent.flags = 0
            intent.putExtras(
                bundleOf(
                    "isSell" to isSell
                )
            )
            // A RESULT_OK for this request is caught in onActivityResult and continues to the
            // passcode step.
            startActivityForResult(intent, REQUEST_REGISTRATION_WITH_BUNDLES)
        }
    }

    override fun login(email: String, password: String) {
        startProgress()
        // The subscription is disposed with the fragment. The login button is disabled while the
        // request runs, and doFinally enables it again after success, error or disposal.
        profileCase.login(activity, email, password)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view!!.findViewById<Button>(R.id.btnLogin).isEnabled = false
            }
            .doFinally {
                view!!.findViewById<Button>(R.id.btnLogin).isEnabled = true
            }
            .subscribe(
                {
                    stopProgress()

                    // Without 2FA, a mobile key is generated with null and then login() opens the
                    // passcode screen. Otherwise 2FA verification starts, and its RESULT_OK
                    // reaches login() through onActivityResult.
                    if (it.is2FANotRequired()) {
                        profileCase.generateMobileKey(null)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { disposer.disposeOnDestroy(it) }
                            .subscribe({
                                login()
                            }, handleWithToast())
                    } else {
                        val intent = Intent(requireContext(), Verify2FAWithBundleActivity::class.java)
                        intent.flags = 0
                        intent.putExtras(bundleOf("isSell" to isSell))
                        startActivityForResult(intent, REQUEST_VERIFY_2FA_BUNDLES)
                    }
                },
                handleWithToast {
                    // The error path needs its own stopProgress, because the success handler stops
                    // progress only when it runs.
                    stopProgress()
                }
            )
    }

    private fun login() {
        profileCase.clearSessionData()

        // Assumes a profile is active once login or registration succeeded; a null here throws.
        val activeProfile = profileCase.activeProfile!!

        val activity = requireActivity()
        val intent = Intent(activity, PassCodeWithBundlesActivity::class.java)
        intent.flags = 0
        // A non-empty stored passcode gives CHECK_PASS_CODE; a null or empty one gives
        // FIRST_LOGIN.
        intent.putExtras(
            bundleOf(
                "passCodeAction" to if (!TextUtils.isEmpty(activeProfile.passcode)) PassCodeAction.CHECK_PASS_CODE else PassCodeAction.FIRST_LOGIN,
                "isSell" to isSell
            )
        )
        // Started without a request code, so nothing from the passcode screen comes back to
        // onActivityResult.
        activity.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK for the two request codes continues; cancelled results and other codes
        // stop after super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_REGISTRATION_WITH_BUNDLES || requestCode == REQUEST_VERIFY_2FA_BUNDLES) {
                login()
            }
        }
    }

    companion object {
        const val REQUEST_REGISTRATION_WITH_BUNDLES = 10
        const val REQUEST_VERIFY_2FA_BUNDLES = 11
    }
}
