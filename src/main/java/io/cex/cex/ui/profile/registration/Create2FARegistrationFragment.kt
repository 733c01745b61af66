/*
 * Collects a phone number for two-factor registration and prefills the country code and, through
 * the Google Credentials hint picker, the number itself. When the view is created, the country
 * falls back from the device locale to the US and the hint picker is launched at once. The hint
 * picker result refills the country and number in onActivityResult. The country picker dialog
 * swaps the shown code and flag. The verify button saves codeView and number as the user's phone,
 * then passes control to the navigator's verify step.
 */
package io.cex.cex.ui.profile.registration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.common.api.GoogleApiClient
import com.mcxiaoke.koi.ext.onClick
import com.mukesh.countrypicker.Country
import io.cex.cex.R
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.models.registration.Phone
import io.cex.cex.ui.profile.verification.getCountryFromLocaleSafely
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.CCountryPicker
import io.cex.ui.components.CCountryPickerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_create_2fa_registration.*
import java.util.concurrent.TimeUnit

/**
 * Create registration of the 2FA
 */
@Deprecated(message = "New flow")
class Create2FARegistrationFragment : BaseRegistrationFragment() {

    private var country: Country? = null

    /**
     * The client is built on first use in requestHint, and enableAutoManage binds it to the host
     * activity, so an activity must be attached by then; onPause releases it.
     */
    private val client: GoogleApiClient by lazy {
        GoogleApiClient.Builder(context)
                .addApi(Auth.CREDENTIALS_API)
                .enableAutoManage(activity!!, null)
                .build()

    }

    /**
     * This request code lets onActivityResult pick out the hint picker's result.
     */
    private val HINT_RESOLVE = 10001

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_2fa_registration, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Country is only filled when unset, so a country chosen earlier survives if this fragment
        // instance gets a new view.
        if (country == null) {
            country = getCountryFromLocaleSafely()
        }
        //Default USA
        if (country == null) {
            country = Country.getCountryByISO("US")
        }
        // The !! calls rely on the US lookup returning a country.
        setPhoneView(country!!.dialCode, country!!.flag)

        pickerPhone.onClick {
            val picker: CCountryPicker = CCountryPicker()

            picker.setListener(object : CCountryPickerListener {
                // The shown code and flag come straight from the listener arguments, while country
                // is looked up by name only to record the choice.
                override fun onSelectCountry(name: String, code: String, dialCode: String, flagId: Int) {
                    country = Country.getCountryByName(name)
                    setPhoneView(dialCode, flagId)
                    number.requestFocus()
                    picker.dismiss()
                }
            })
            picker.show(childFragmentManager, "COUNTRY_PICKER")
        }

        verify.clickRx()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    KeyboardUtils.hide(context)
                    // This is an empty check, so a number made only of spaces passes and is sent
                    // on.
                    if (!number.text.isNotEmpty()) {
                        showErrorToast("Phone number is empty")
                        return@subscribe
                    }
                    // Whatever codeView shows is what gets saved, so the dial code must be set
                    // through setPhoneView; any error is shown as a toast.
                    profileCase.updateUserInfo(Phone(codeView.text.toString(), number.text.toString()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposer::disposeOnDestroy)
                            .subscribe({
                                registrationNavigator.verify2FA(RegisterStack.VERIFY2FA)
                            }, handleWithToast())
                }

        requestHint()
    }

    private fun requestHint() {
        val hintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()
        startIntentSenderForResult(
                Auth.CredentialsApi.getHintPickerIntent(client, hintRequest).intentSender,
                HINT_RESOLVE, null, 0, 0, 0, null)
    }

    override fun onPause() {
        super.onPause()
        client.stopAutoManage(activity!!)
        client.disconnect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            HINT_RESOLVE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val credential: Credential? = data?.getParcelableExtra("com.google.android.gms.credentials.Credential")

                    // The country is derived afresh here, from the SIM first, then the locale,
                    // then the US, and not from the credential.
                    country = Country.getCountryFromSIM(context)
                    if (country == null) {
                        country = getCountryFromLocaleSafely()
                    }
                    if (country == null) {
                        country = Country.getCountryByISO("US")
                    }

                    setPhoneView(country!!.dialCode, country!!.flag)
                    // removePrefix strips the dial code only when the id begins with it: an id
                    // "+15551234567" with dial code "+1" gives "5551234567", and any other id is
                    // kept whole.
                    number.setText(credential?.id?.removePrefix(country!!.dialCode))
                }
            }
        }
    }

    fun setPhoneView(dialCode: String, flagDrawableResID: Int) {
        flag.setImageResource(flagDrawableResID)
        codeView.text = dialCode
    }

}
