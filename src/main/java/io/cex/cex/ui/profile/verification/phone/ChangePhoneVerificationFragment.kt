/*
 * Lets the user enter a new phone number. A country picker updates the country field, the flag and
 * the dial code. Submit sends a code to the number built from codeView and the number field. On
 * success it hands the returned phone to the hosting PhoneVerificationActivity. An empty number
 * skips the request and shows a toast.
 */
package io.cex.cex.ui.profile.verification.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import com.mukesh.countrypicker.Country
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.models.registration.Phone
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.profile.verification.getCountryFromLocaleSafely
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.CCountryPicker
import io.cex.ui.components.CCountryPickerListener
import kotlinx.android.synthetic.main.fragment_change_phone_verification.*

class ChangePhoneVerificationFragment : BaseFragment() {

    // This field is lateinit. It is assigned in onViewCreated and reassigned on every picker
    // selection.
    lateinit var country: Country

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_phone_verification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        // Default country taken from the device locale
        country = getCountryFromLocaleSafely()
        setFlagAndDialCode(country.flag, country.dialCode)

        pickerPhone.onClick {
            val picker = CCountryPicker()

            picker.setListener(object : CCountryPickerListener {
                override fun onSelectCountry(name: String, code: String, dialCode: String, flagId: Int) {
                    // The country is looked up by the picked name, while the flag and dial code
                    // shown come straight from the picker's arguments.
                    country = Country.getCountryByName(name)
                    setFlagAndDialCode(flagId, dialCode)
                    // This fragment's view may already be gone, so focus is requested null-safely
                    // before the picker is dismissed.
                    number?.requestFocus()
                    picker.dismiss()
                }
            })
            picker.show(childFragmentManager, "COUNTRY_PICKER")
        }

        btnSubmit.onClick {
            KeyboardUtils.hide(context)

            // This value is the request's Disposable when the number is non-empty and null
            // otherwise. The null case triggers the empty-number toast below. Only the number
            // field is checked, not the dial code.
            val disposable = if (number.text.toString().isNotEmpty()) {


                // On success the host must be a PhoneVerificationActivity, which receives the
                // phone from the response.
                profileCase.sendCodeToNewPhone(Phone(codeView.text.toString(), number.text.toString()))
                        .doOnSubscribe { disposer.disposeOnDestroy(it) }
                        .subscribe({
                            (activity as PhoneVerificationActivity).submitVerificationCode(it.phone)
                        }, {
                            handleWithToast().accept(it)
                        })

            } else {
                null
            }

            if (disposable == null) {
                showErrorToast(valueString(R.string.toast_empty_number))
            }
        }
    }

    private fun setFlagAndDialCode(flagResId: Int, dialCode: String) {
        flag.setImageResource(flagResId)
        codeView.text = dialCode
    }
}
