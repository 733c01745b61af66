/*
 * Collects a phone number during registration, showing the dial code and flag of either the
 * locale's country or one picked in a dialog. Verify sends the shown dial code and the typed
 * number through profileCase. On success it stores the returned code type and phone in the current
 * user config and then calls wpcNavigator.createWpc, while failures go to handleWithToast.
 */
package io.cex.cex.ui.profile.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.onClick
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.models.registration.Phone
import io.cex.cex.network.responses.CodeType
import io.cex.cex.network.responses.UpdateUserInfoData
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.io.withdrawal.wpc.BaseWpcFragment
import io.cex.cex.ui.profile.verification.getCountryFromLocaleSafely
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_create_2fa_registration.*

class Create2FAFragment : BaseWpcFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.fragment_create_2fa_registration, container, false)

    // Kept on the instance, so when the view is created again the ?: below reuses a picked country
    // instead of the locale one.
    private var country: Country? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity().application as App).sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)
        (activity as ToolbarActivity).setupToolbar(getString(R.string.enter_mob_phone))

        country = country ?: getCountryFromLocaleSafely()
        setPhoneView(country!!.dialCode, country!!.flag)
        initListeners()

    }

    private fun initListeners() {
        val picker = CountryPicker.newInstance("Select Country")
        picker.setListener { name, code, dialCode, flagResId ->
            number.requestFocus()
            // Only the country is looked up by name; the view takes dialCode and flagResId
            // straight from the listener.
            country = Country.getCountryByName(name)
            setPhoneView(dialCode, flagResId)
            picker.dismiss()
        }
        pickerPhone.onClick {
            picker.show(requireFragmentManager(), "COUNTRY_PICKER")
        }

        verify.onClick {
            KeyboardUtils.hide(context)
            // Only emptiness is checked, so a blank entry such as two spaces is still sent.
            if (number.text.isEmpty()) {
                showErrorToast("Phone number is empty")
            } else {
                // The subscription is handed to disposer when it starts, so it ends with the
                // fragment, and the success handler runs on the main thread before it writes to
                // the user config.
                profileCase
                    .updateUserInfo(Phone(codeView.text.toString(), number.text.toString()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe({ data: UpdateUserInfoData? ->
                        credentialStorage.currentUserConfig.codeType = CodeType.valueOf(data!!.type)
                        credentialStorage.currentUserConfig.user.phone = data.phone
                        wpcNavigator.createWpc()
                    }, handleWithToast())
            }
        }
    }

    private fun setPhoneView(dialCode: String, flagResId: Int) {
        flag.setImageResource(flagResId)
        codeView.text = dialCode
    }
}
