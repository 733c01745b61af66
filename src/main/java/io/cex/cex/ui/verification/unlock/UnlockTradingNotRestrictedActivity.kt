/*
 * Shows a form that collects the user's first and last name before trading is unlocked. Each click
 * on the start button is checked by FormValidation, throttled, and then sent through
 * profileCase.updateUserInfo with progress shown. Success finishes the activity. A failure shows a
 * toast and leaves the form open for another try. Pressing back logs the user out instead of
 * leaving the screen.
 */
package io.cex.cex.ui.verification.unlock

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.app.utils.DateFormatterUtils
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.clickRx
import io.cex.ui.components.CInput
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.unlock_trading_not_restricted_layout.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class UnlockTradingNotRestrictedActivity : BaseActivity() {

    @Inject
    lateinit var profileCase: ProfileCase
    @Inject
    lateinit var credentialStorage: CredentialStorage
    @Inject
    lateinit var formatter: DateFormatterUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // base class's setup runs.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unlock_trading_not_restricted_layout)

        tvTitle.text = getString(R.string.unlock_trading)
        toolbarBackButton.show(true)
        toolbarBackButton.onClick { onBackPressed() }

        titleDescription.text = HtmlCompat.fromHtml(valueString(R.string.unlock_trading_description),
                HtmlCompat.FROM_HTML_MODE_COMPACT)

        firstNameInput.editText.setHint(R.string.all_name)
        lastNameInput.editText.setHint(R.string.surname)

        // The filter runs before throttleFirst, so invalid clicks only show field errors and never
        // start the 2-second window. A valid click is dropped if it comes within 2 seconds of the
        // last accepted one.
        startTrading.clickRx()
                .filter(FormValidation(firstNameInput, lastNameInput))
                .throttleFirst(2, TimeUnit.SECONDS)
                .flatMap {
                    profileCase
                            .updateUserInfo(firstNameInput.text.trim().toString(),
                                    lastNameInput.text.trim().toString())
                            .doOnSubscribe { startProgress() }
                            .doFinally { stopProgress() }
                            .doOnSubscribe(disposer::disposeOnDestroy)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(handleWithToast())
                            .doOnNext { finish() }
                            .onErrorResumeNext(Observable.empty())
                }
                .doOnSubscribe(disposer::disposeOnDestroy)
                .subscribe()
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so back never simply closes this screen and goes
        // through logout instead.
        profileCase.logout(this)
    }

    class FormValidation(private val firstName: CInput,
                         private val lastName: CInput) : Predicate<View> {
        /**
         * Both inputs are checked every time, so both errors can show at once. The raw, untrimmed
         * text is checked.
         */
        override fun test(t: View): Boolean {
            var hasError = false
            if (firstName.text.isEmpty()) {
                hasError = true
                firstName.setError("Please enter first name")
            }
            if (lastName.text.isEmpty()) {
                hasError = true
                lastName.setError("Please enter last name")
            }
            return !hasError
        }
    }
}
