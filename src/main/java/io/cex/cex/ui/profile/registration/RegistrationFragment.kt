/*
 * Runs the sign-up screen: the user enters email and password, picks a country (and a state when
 * the country is US), accepts the terms and taps register. One shared RegistrationObject collects
 * these values from the register button, the country picker and the state dialog, then goes to
 * profileCase.registration. The US state list loads asynchronously into the states map, which
 * feeds both the state dialog and the name-to-code lookup. The terms text is rebuilt for each
 * chosen country.
 */
package io.cex.cex.ui.profile.registration

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.models.State
import io.cex.cex.models.registration.TermsPrivacyStatus
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.validateEmailPassword
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.BottomListItemSelectorSheetDialog
import io.cex.ui.components.CCountryPicker
import io.cex.ui.components.CCountryPickerListener
import io.cex.ui.components.CInput
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_registration.*

class RegistrationFragment : BaseRegistrationFragment() {
    // Filled in across several interactions: the country picker and state dialog write its
    // location, and each register tap overwrites the credentials and statuses before sending it.
    val registrationObject = RegistrationObject()
    // Maps state name to state code, in the order loadUSStates returns them; it stays empty until
    // that load emits.
    var states = linkedMapOf<String, String>()
    var statesList = listOf<State>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_registration, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // "DEFAULT" matches neither the US nor the GI branch, so the generic terms show until a
        // country is picked.
        initLegalLinks("DEFAULT")
        initListeners()
    }

    private fun initListeners() {
        btnRegister.onClick {
            val email = emailView.text.trim()
            val password = passwordView.text.trim()

            registrationObject.apply {
                this.email = email
                this.password = password
                this.marketing = cbMarketing.isChecked
                this.referral = SharedPrefs.getReferral(requireContext())

                // US is the only country that changes the statuses. Any other country gets the
                // default values, which are UK.
                if (userLocation.country == "US") {
                    privacyStatus = TermsPrivacyStatus.US
                    termsStatus = TermsPrivacyStatus.US
                } else {
                    // Reading from a fresh instance undoes an earlier US assignment if the user
                    // switches away from US before tapping again.
                    val defaults = RegistrationObject()
                    privacyStatus = defaults.privacyStatus
                    termsStatus = defaults.termsStatus
                }
            }

            // The first lambda runs when both values pass; the second and third set the email and
            // password errors.
            validateEmailPassword(Pair(email, password),
                {
                    // Errors from a previous tap are cleared first, so only the current failures
                    // stay visible.
                    emailView.setError(null)
                    passwordView.setError(null)
                    countryView.setError(null)
                    stateView.setError(null)

                    // Country is set only by the picker, so it is empty until the user has chosen
                    // one.
                    if (registrationObject.userLocation.country.isNullOrEmpty()) {
                        countryView.setError(valueString(R.string.check_country))
                        return@validateEmailPassword
                    }

                    // For example, country "US" with no state chosen, or with the state list not
                    // yet loaded, stops here.
                    if (registrationObject.userLocation.country == "US") {
                        if (registrationObject.userLocation.state.isNullOrEmpty()) {
                            stateView.setError(valueString(R.string.check_state))
                            return@validateEmailPassword
                        }
                    }

                    val showAuthValidationError = !cbTerms.isChecked
                    if (showAuthValidationError) {
                        // This runs only when the box is unchecked, so it always sets activated to
                        // true and highlights the checkbox.
                        cbTerms.isActivated = !cbTerms.isChecked
                        showErrorToast(valueString(R.string.toast_accept_terms))
                    }

                    if (!showAuthValidationError) {
                        // The spinner stops on success here, and also in onResume when the user
                        // comes back to this screen.
                        startProgress()
                        // The subscription is disposed with the fragment, and results come back on
                        // the main thread because the callbacks touch views.
                        profileCase.registration(activity, registrationObject)
                            .doOnSubscribe(disposer::disposeOnDestroy)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                stopProgress()
                                analytic.logSuccessfulSignUp(
                                    registrationObject.userLocation.country ?: "",
                                    registrationObject.email,
                                    registrationObject.marketing
                                )
                                registrationNavigator.confirmEmail()
                            }, handleWithToast())
                    }
                }, {
                    emailView.setError(valueString(R.string.check_email))
                }, {
                    passwordView.setError(valueString(R.string.check_password))
                }
            )
        }

        // Turns the State list into a name-to-code map, e.g. a State with name N and code C gives
        // states[N] = C.
        profileCase.loadUSStates()
            .doOnSubscribe(disposer::disposeOnDestroy)
            .doOnNext { statesList = it }
            .map {
                val stateCodes = linkedMapOf<String, String>()
                it.forEach {
                    stateCodes[it.name] = it.code
                }
                stateCodes
            }
            .subscribe({ states = it })

        countryView.editText.run {
            // Not focusable, so a tap opens the picker instead of the keyboard.
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = true
            onClick {
                val countryPicker = CCountryPicker()

                countryPicker.setListener(object : CCountryPickerListener {
                    override fun onSelectCountry(name: String, code: String, dialCode: String, flagId: Int) {
                        countryView.setText(name)
                        btnRegister.setText(R.string.profile_register)
                        // The state field is shown only for code "US" and hidden otherwise.
                        stateView.show(code == "US")
                        // Only US sends a state; the field keeps its choice for a return to US.
                        registrationObject.userLocation.state = if (code == "US") states[stateView.text] else null
                        registrationObject.userLocation.country = code

                        initLegalLinks(code)

                        countryPicker.dismiss()
                    }
                })
                countryPicker.show(childFragmentManager, "COUNTRY_PICKER")
            }
        }

        // The trailing icon forwards to the text field's click, so it opens the same picker.
        countryView.setSecondaryAction {
            countryView.editText.performClick()
        }

        stateView.setSecondaryAction {
            stateView.editText.performClick()
        }

        stateView.editText.run {
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = true
            onClick {
                val stateDialog = BottomListItemSelectorSheetDialog().apply {
                    // The dialog lists state names, in the linked map's insertion order.
                    arguments = bundleOf(
                        "list" to states.keys.toCollection(ArrayList()),
                        "title" to "Choose State"
                    )
                    setClickListener { _, value ->
                        this@RegistrationFragment.stateView.setText(value)
                        // Stores the code for the chosen name, not the name the field shows.
                        registrationObject.userLocation.state = states[value]!!
                    }
                }
                stateDialog.show(childFragmentManager, "")
            }
        }
    }

    // Clears any spinner left running when the user returns to this screen.
    override fun onResume() {
        stopProgress()
        super.onResume()
    }

    // Picks the terms string by country code: US and GI have their own, and any other code gets
    // the generic one.
    private fun initLegalLinks(countryCode: String) {
        val termsAndPrivacy = if (countryCode == "US") {
            valueString(R.string.registration_terms_us)
        } else if (countryCode == "GI") {
            valueString(R.string.registration_terms_gi)
        } else {
            valueString(R.string.registration_terms)
        }
        termsText.text = HtmlCompat.fromHtml(termsAndPrivacy, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Without this movement method, links in the HTML would render but could not be tapped.
        termsText.movementMethod = LinkMovementMethod.getInstance()
    }
}
