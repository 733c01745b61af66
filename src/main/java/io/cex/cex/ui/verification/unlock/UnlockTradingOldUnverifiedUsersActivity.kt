/*
 * Collects an unverified user's country, and a state when the country is the US, then saves that
 * location and moves on to UnlockTradingNotRestrictedActivity. A local UserLocation is the shared
 * state: the country picker and state sheet write it, the terms link reads its country, and the
 * next button sends it through profileCase.updateUserLocation. US states load once into a
 * name-to-code map, which the state sheet lists and both pickers look up. Pressing back logs the
 * user out through profileCase.
 */
package io.cex.cex.ui.verification.unlock

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.models.State
import io.cex.cex.models.registration.UserLocation
import io.cex.cex.ui.about.WebActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.BottomListItemSelectorSheetDialog
import io.cex.ui.components.CCountryPicker
import io.cex.ui.components.CCountryPickerListener
import io.cex.ui.components.CInput
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.unlock_trading_old_users_layout.*

class UnlockTradingOldUnverifiedUsersActivity : BaseActivity() {

    @Inject
    lateinit var profileCase: ProfileCase
    @Inject
    lateinit var credentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so the lateinit fields are set before anything below reads them.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.unlock_trading_old_users_layout)

        tvTitle.text = getString(R.string.unlock_trading)
        toolbarBackButton.show(true)
        toolbarBackButton.onClick { onBackPressed() }

        val location = UserLocation()

        var states = listOf<State>()
        var stateMap = mapOf<String, String>()
        // Fills stateMap with state name to code. A State named X with code Y becomes "X" to "Y".
        // Until the map is filled, it is empty and the state sheet lists nothing. The subscription
        // is disposed when the activity is destroyed.
        profileCase.loadUSStates()
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .doOnNext { states = it }
            .map { list -> list.map { it.name to it.code }.toMap() }
            .subscribe { stateMap = it }

        val countryEditText = countryView.editText
        // The field takes no focus but stays clickable, so a tap opens the picker instead of a
        // keyboard.
        with(countryEditText) {
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = true
        }

        countryEditText.onClick {
            val picker = CCountryPicker()
            picker.listener = object : CCountryPickerListener {
                override fun onSelectCountry(name: String, code: String, dialCode: String, flagId: Int) {
                    this@UnlockTradingOldUnverifiedUsersActivity.countryView.setText(name)
                    // The state field is visible only when the chosen country code is US.
                    this@UnlockTradingOldUnverifiedUsersActivity.stateView.show(code == "US")
                    // Only US sends a state; the field keeps its choice for a return to US.
                    location.state = if (code == "US") stateMap[this@UnlockTradingOldUnverifiedUsersActivity.stateView.text] else null
                    location.country = code
                    picker.dismiss()
                }
            }
            picker.show(supportFragmentManager, "COUNTRY_PICKER")
        }

        val stateEditText = stateView.editText
        with(stateEditText) {
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = true
        }
        // Lists the state names from stateMap. On a pick, the field shows the name and
        // location.state gets its code. It gets an empty string when the item is null or is not a
        // key of the map.
        stateEditText.onClick {
            val stateFragment = BottomListItemSelectorSheetDialog()
            val bundle = bundleOf(
                "list" to ArrayList(stateMap.keys),
                "title" to "Choose State"
            )

            stateFragment.arguments = bundle
            stateFragment.setClickListener { _, item ->
                this@UnlockTradingOldUnverifiedUsersActivity.stateView.setText(item)
                location.state = item?.let { stateMap[item] }.orEmpty()
            }

            stateFragment.show(supportFragmentManager, "")
        }
        // Both secondary actions reuse their field's click handler, so they open the same picker
        // as a tap.
        this@UnlockTradingOldUnverifiedUsersActivity.countryView.setSecondaryAction {
            this.countryView.editText.performClick()
        }
        this@UnlockTradingOldUnverifiedUsersActivity.stateView.setSecondaryAction {
            this.stateView.editText.performClick()
        }

        termsText.text = HtmlCompat.fromHtml(
            valueString(R.string.i_accept),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        termsText.onClick {
            // The chosen country decides which terms page opens. US and GI have their own URLs,
            // and any other code, or none yet, uses the general one.
            val termsUrl = when (location.country) {
                "US" -> valueString(R.string.all_terms_of_use_url_us)
                "GI" -> valueString(R.string.all_terms_of_use_url_gi)
                else -> valueString(R.string.all_terms_of_use_url)
            }
            val bundle = bundleOf("EXTRA_URL" to termsUrl)
            with(Intent(this, WebActivity::class.java)) {
                flags = 0
                putExtras(bundle)
            }.also(::startActivity)
        }

        // A tap passes only when ViewValidator accepts the location and terms checkbox.
        // throttleFirst then drops further taps for two seconds after an accepted one, so a double
        // tap sends one update.
        nextButton.clickRx()
            .filter(ViewValidator(location, cbTerms, this@UnlockTradingOldUnverifiedUsersActivity))
            .throttleFirst(2, TimeUnit.SECONDS)
            .flatMap {
                // Progress starts on subscribe and stops on success or failure. Errors show a
                // toast and then become an empty stream. This keeps the outer click stream alive,
                // so the user can tap again.
                profileCase.updateUserLocation(location, false)
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .doOnSubscribe { startProgress() }
                    .doFinally { stopProgress() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(handleWithToast())
                    .doOnNext {
                        // On success, the next screen opens and this one finishes, so back does
                        // not return here.
                        startActivity(
                            Intent(
                                this@UnlockTradingOldUnverifiedUsersActivity,
                                UnlockTradingNotRestrictedActivity::class.java
                            )
                        )
                        finish()
                    }
                    .onErrorResumeNext(Observable.empty())
            }
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .subscribe()
    }

    override fun onBackPressed() {
        // Back always logs out through profileCase. The default back behaviour is never called.
        profileCase.logout(this)
    }

}
