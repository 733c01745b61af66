/*
 * Asks for a 2FA code that confirms a new WPC, which comes in through the arguments. The layout
 * and toolbar depend on whether the code type is google or SMS. On confirm, a non-empty code is
 * sent with the WPC to the configuration provider. On success, the WPC is marked as set and
 * returned to the calling activity as an OK result, and the navigator is told.
 */
package io.cex.cex.ui.io.withdrawal.wpc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.network.errorParser
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.CPinEntryView
import io.reactivex.android.schedulers.AndroidSchedulers

class Verify2FAFragment : BaseWpcFragment() {
  /**
   * Read lazily, so it fails if first used before arguments exist, and a missing "wpc" entry fails
   * the String cast.
   */
  val wpc: String by lazy { requireArguments()["wpc"] as String }
  val codeType: Any? by lazy { requireArguments()["code"] }
  val phoneNumber: Any? by lazy { requireArguments()["phone"] }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Any code type other than google, null included, gets the SMS layout.
    val layout = if (codeType == CodeType.google)
      R.layout.fragment_registration_confirm_code_google
    else
      R.layout.fragment_registration_confirm_code
    return inflater.inflate(layout, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    App.app.sessionComponent.inject(this)
    super.onViewCreated(view, savedInstanceState)

    if (codeType == CodeType.google) {
      (activity as ToolbarActivity)
        .setupToolbar(valueString(R.string.verify_code_header))
      this.view?.findViewById<TextView>(R.id.confirmationHelpText)!!.text = valueString(R.string.registration_confirm_google)
    } else {
      (activity as ToolbarActivity)
        .setupToolbar(valueString(R.string.profile_verify_code_header_sms))

      this.view?.findViewById<TextView>(R.id.tvPhoneNumber)!!.text = phoneNumber.toString()
      this.view!!.findViewById<View>(R.id.tvSendSms).onClick {
        // The resend request is tied to disposeOnDestroy, so it is dropped along with the
        // fragment.
        profileCase.retry2faCode("sms")
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showSuccessToast("SMS was sent") }, handleWithToast())
      }
    }

    this.view!!.findViewById<View>(R.id.btnConfirm).onClick {
      val code = this@Verify2FAFragment.view?.findViewById<CPinEntryView>(R.id.codeView)!!.text.toString()
      // Only an empty code is rejected here; any other value goes straight to setPassword.
      if (code.isEmpty()) {
        showErrorToast("Wrong code! Try again")
      } else {
        // If errorParser throws on a response, the chain fails into handleWithToast before
        // isWpcSet is flagged, and no result is set.
        sharedSessionDataStorage.configurationProvider.setPassword(wpc, code)
            .doOnNext { errorParser(it) }
            .doOnNext { credentialStorage.currentUserConfig.isWpcSet = true }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe({
              requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("wpc", wpc))
              wpcNavigator.wpcCreated()
            }, handleWithToast())
        // The keyboard is hidden as soon as the request starts, without waiting for its outcome.
        KeyboardUtils.hide(context)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Moves focus to the pin field every time the fragment resumes, so the user can type the code
    // at once.
    view?.findViewById<CPinEntryView>(R.id.codeView)!!.requestFocus()
  }
}
