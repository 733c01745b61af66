/*
 * Shows the second-factor code entry step of login and, once the code is accepted, finishes the
 * hosting activity with RESULT_OK. The code type comes from the session login data or, failing
 * that, from the magic-link controller. It selects either a Google-authenticator layout or an SMS
 * layout. Only the SMS path registers an SMS broadcast receiver, offers resending, and starts the
 * SmsRetriever client. Subscriptions go to disposer so they end with the fragment, and onDestroy
 * unregisters the receiver set up in onViewCreated.
 */
package io.cex.cex.ui.profile.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import com.mcxiaoke.koi.ext.finish
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.controllers.impl.MagicLinkController
import io.cex.cex.logs.Logr
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.CPinEntryView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class Verify2FALoginFragment : BaseFragment() {

    private var broadcastReceiver: BroadcastReceiver? = null

    @Inject
    lateinit var magicLinkController: MagicLinkController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come first because magicLinkController is lateinit and is read on the
        // next line.
        App.app.sessionComponent.inject(this)

        // The session login data wins, and the controller's type is used only when that data or
        // its type is null. Any type other than google, null included, gets the SMS layout.
        val codeType: CodeType? = profileCase.sessionLoginData?.type ?: magicLinkController.codeType

        return inflater.inflate(
                if (codeType == CodeType.google)
                    R.layout.fragment_registration_confirm_code_google
                else
                    R.layout.fragment_registration_confirm_code
                , container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recomputed with the same fallback so the view setup matches the layout that onCreateView
        // inflated.
        val codeType: CodeType? = profileCase.sessionLoginData?.type ?: magicLinkController.codeType
        if (codeType != CodeType.google) {

            // Set BroadcastReceiver to get SMS through SmsRetrieverAPI and run success callback
            broadcastReceiver = SmsBroadcastReceiver { message ->
                if (message.startsWith(getString(R.string.profile_login_sms_prefix))) {
                    // Only messages starting with the localized prefix are used, and their last 7
                    // characters fill the pin view; a message ending in "1234567" puts "1234567"
                    // in the code field.
                    this@Verify2FALoginFragment.view!!.findViewById<CPinEntryView>(R.id.codeView)
                            .setText(message.takeLast(7))
                }
            }
            // Requiring SmsRetriever.SEND_PERMISSION means only senders holding that permission
            // can deliver this broadcast to the receiver.
            context.registerReceiver(broadcastReceiver, IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                    SmsRetriever.SEND_PERMISSION, null)

            // A placeholder is shown when the session data or its phone is null.
            view!!.findViewById<TextView>(R.id.tvPhoneNumber).text =
                    profileCase.sessionLoginData?.phone ?: "xxx xxx xxx"

            // Send sms click handler
            view!!.findViewById<View>(R.id.tvSendSms).onClick {
                profileCase.requestLogin2faCode("sms")
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            showSuccessToast(valueString(R.string.profile_login_sms_sent))
                        }, handleWithToast())
            }

            // Start SMS waiting to retrieve SMS from SmsRetriever API
            smsRetrieverObservable(context)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe { t1, t2 ->
                        Logr.d("Started waiting for sms or error")
                    }
        }

        view!!.findViewById<View>(R.id.btnConfirm).onClick {
            val pin = view!!.findViewById<CPinEntryView>(R.id.codeView).text.toString()
            // An empty pin is rejected locally with no network call, while any non-empty text is
            // sent to generateMobileKey.
            if (pin.isEmpty()) {
                showErrorToast("Wrong code! Try again")
            } else {
                profileCase.generateMobileKey(pin)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .subscribe({
                            analytic.logSuccessfulLogin("email")
                            // The result is set before finishing so the calling activity sees a
                            // successful login.
                            requireActivity().setResult(Activity.RESULT_OK)
                            finish()
                        }, handleWithToast { analytic.logFailedSignUp() })

                KeyboardUtils.hide(context)
            }
        }

        // Made visible for both code types, since this runs outside the SMS-only branch.
        view!!.findViewById<View>(R.id.tvCantLogin).apply {
            show(true)
        }.onClick {
            val bundle = bundleOf()
            val intent = Intent(requireContext(), HowToLoginActivity::class.java)
            intent.flags = 0
            intent.putExtras(bundle)
            startActivityForResult(intent, 101)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregister SmsBroadcastReceiver
        broadcastReceiver?.let {
            // The receiver stays null for the google code type, so nothing is unregistered in that
            // case.
            context.unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        showKeyboard()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the request started with code 101 closes this flow, and any other
        // result leaves the user on the code screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
    }

    /**
     * Adapts the Play services Task into a Single by forwarding its success or failure to the
     * emitter. Completion only means listening has begun; the SMS itself arrives later through the
     * registered broadcast receiver.
     */
    private fun smsRetrieverObservable(context: Context): Single<Void> =
        Single.create { emitter ->
            val client: SmsRetrieverClient = SmsRetriever.getClient(context)
            val task: Task<Void> = client.startSmsRetriever()
            task.addOnSuccessListener {
                emitter.onSuccess(it)
            }
            task.addOnFailureListener {
                emitter.onError(it)
            }
        }
}
