/*
 * Shows the email and password sign-in screen and sends the user on to the follow-up screens. A
 * valid form runs login. On success it either generates a mobile key and opens the passcode
 * screen, or opens 2FA verification when that is required; some errors open the how-to-login
 * screen. A RESULT_OK from 2FA, registration, QR login or how-to-login leads to the same passcode
 * step.
 */
package io.cex.cex.ui.profile.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.profile.login.passcode.PassCodeAction
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.cex.ui.profile.login.qr.QrActivityWrapper
import io.cex.cex.ui.profile.registration.RegistrationActivity
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.validateEmailPassword
import io.cex.cex.ui.views.clickRx
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_login.*
import java.util.concurrent.TimeUnit

open class LoginFragment : BaseFragment() {

    companion object {
      const val REQUEST_VERIFY_2FA = 1
      const val REQUEST_REGISTERATION = 2
      const val REQUEST_LOGIN_VIA_QR = 3
      const val REQUEST_HOW_TO_LOGIN = 4
      const val REQUEST_PASSCODE = 5
      const val REQUEST_VERIFY_2FA_DEEPLINK = 6
    }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_login, container, false)
  }

  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Injection happens before super.onViewCreated, so injected members are already set when the
    // base class's view setup runs.
    App.app.sessionComponent.inject(this)
    super.onViewCreated(view, savedInstanceState)

    btnLogin.isEnabled = true

    flMainLayout.background = AppCompatResources.getDrawable(
      context!!,
      R.drawable.list_app_bg
    )

    // Missing arguments and a missing key both count as false, so the toolbar is shown unless the
    // caller passes hideToolbar = true.
    val hideToolbar = arguments?.getBoolean("hideToolbar", false) ?: false
    show(toolbarLayout, hideToolbar.not())

    tvTitle.text = valueString(R.string.register_add_new_account)
    show(toolbarBackButton, parentFragmentManager.backStackEntryCount > 0)

    toolbarBackButton.onClick {
      requireActivity().onBackPressed()
    }

    initListeners()
  }

  @SuppressLint("CheckResult")
  private fun initListeners() {
    tvProblems.onClick {
      val bundle = bundleOf()
      val intent = Intent(requireContext(), HowToLoginActivity::class.java)
      intent.flags = 0
      intent.putExtras(bundle)
      startActivityForResult(intent, REQUEST_HOW_TO_LOGIN)
    }

    tvProblems.setCompoundDrawablesWithIntrinsicBounds(
      AppCompatResources.getDrawable(context!!, R.drawable.ic_blue_question), null, null, null
    )

    tvLoginWithQr.onClick {
      QrActivityWrapper().start(this, REQUEST_LOGIN_VIA_QR)
    }

    tvLoginWithQr.setCompoundDrawablesWithIntrinsicBounds(
      AppCompatResources.getDrawable(context!!, R.drawable.ic_blue_qr_code), null, null, null
    )


    btnRegister.onClick {
      analytic.logStartRegistration()
      val bundle = bundleOf()
      val intent = Intent(requireContext(), RegistrationActivity::class.java)
      intent.flags = 0
      intent.putExtras(bundle)
      startActivityForResult(intent, REQUEST_REGISTERATION)
    }

    // throttleFirst lets the first tap through and drops any taps in the next two seconds. Taps at
    // 0 s, 1 s and 2.5 s start two checks, at 0 s and 2.5 s.
    btnLogin.clickRx().throttleFirst(2, TimeUnit.SECONDS).subscribe {
      val email = emailView.text
      val password = passwordView.text

      // The first callback clears both field errors and logs in, and the second and third mark the
      // email or password field. Errors are cleared only when the check passes.
      validateEmailPassword(Pair(email, password), {
        emailView.error = null
        passwordView.error = null
        login(email, password)
      }, {
        emailView.error = valueString(R.string.check_email)
      }, {
        passwordView.error = valueString(R.string.check_password)
      })
    }
  }

    /**
     * Open so that subclasses can replace the sign-in step. Progress stops before the result
     * branches, and the subscription is disposed with the fragment.
     */
    open fun login(email: String, password: String) {
    startProgress()
    profileCase.login(activity, email, password)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { disposer disposeOnDestroy it }
      .subscribe({
        stopProgress()
        // Without 2FA a mobile key is generated before the passcode step. If that fails, the user
        // stays on this screen with a toast and a failed sign-up event is logged.
        if (it.is2FANotRequired()) {
          profileCase.generateMobileKey(null).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer disposeOnDestroy it }
            .subscribe({
              login()
              analytic.logSuccessfulLogin("email")
            }, handleWithToast { analytic.logFailedSignUp() })
        } else {
          val bundle = bundleOf()
          val intent = Intent(requireContext(), Verify2FAActivity::class.java)
          intent.flags = 0
          intent.putExtras(bundle)
          startActivityForResult(intent, REQUEST_VERIFY_2FA)
        }
      }, handleWithToast {
        stopProgress()
        analytic.logFailedLogin("email", it.error)
        // Only these two errors redirect to the how-to-login screen, with alterHeader set; any
        // other error ends with the handler's toast.
        if (it.isWpc2faDisabled() || it.isAuthEmailNotConfirmed()) {
          val bundle = bundleOf("alterHeader" to true)
          val intent = Intent(requireContext(), HowToLoginActivity::class.java)
          intent.flags = 0
          intent.putExtras(bundle)
          startActivityForResult(intent, REQUEST_HOW_TO_LOGIN)
        }
      })
  }

  /**
   * Shared by the direct, 2FA, registration, QR and how-to-login paths, and it throws if no
   * profile is active. TextUtils.isEmpty treats null and empty alike, so a profile without a
   * passcode gets FIRST_LOGIN, and any other profile gets CHECK_PASS_CODE.
   */
  private fun login() {
    profileCase.clearSessionData()
    val activeProfile = profileCase.activeProfile
    analytic.setUserProfile(activeProfile!!)
    val bundle = bundleOf("passCodeAction" to
            if (TextUtils.isEmpty(activeProfile!!.passcode)) PassCodeAction.FIRST_LOGIN
            else PassCodeAction.CHECK_PASS_CODE)
    val intent = Intent(requireContext(), PassCodeActivity::class.java)
    intent.flags = 0
    intent.putExtras(bundle)
    startActivityForResult(intent, REQUEST_PASSCODE)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only RESULT_OK from these four requests continues to the passcode step. A cancelled screen
    // or any other request code, including REQUEST_PASSCODE, leaves the fragment as it is.
    if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_VERIFY_2FA ||
                requestCode == REQUEST_REGISTERATION ||
                requestCode == REQUEST_LOGIN_VIA_QR || requestCode == REQUEST_HOW_TO_LOGIN)
    ) {
        if (requestCode == REQUEST_REGISTERATION)
      analytic.logRegistrationCompleted()
        login()
    }
  }


}
