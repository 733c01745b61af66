/*
 * Signs a user in with a user ID, API key and API secret. The login button checks that all three
 * fields are filled, copies them into a profile and asks the profile case to activate it. On
 * success the activity returns RESULT_OK and closes; on failure it shows a toast and logs the
 * failure.
 */
package io.cex.cex.ui.profile.login

import android.app.Activity
import android.os.Bundle
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.profile.Profile
import io.cex.cex.ui.profile.ProfileCase
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_api_login.*
import javax.inject.Inject

class ApiLoginActivity : ToolbarActivity() {

    @Inject
    lateinit var profileCase: ProfileCase
    /**
     * One profile instance is kept for the whole activity, so each login attempt overwrites its
     * three fields before activation.
     */
    var user: Profile = Profile()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.app.sessionComponent.inject(this)
        setContentView(R.layout.activity_api_login)
        setupToolbar(getString(R.string.title_log_in_with_api_key))

        loginButton.setOnClickListener {
            if (isValidForm()) {
                user.userId = userIdField.text
                user.key = apiKeyField.text
                user.secret = apiSecretField.text
                // The subscription goes to the disposer as soon as it starts, so a request that is
                // still running is disposed when the activity is destroyed.
                profileCase.activateProfile(user).doOnSubscribe {
                    disposer disposeOnDestroy it
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Stored session data is cleared once the new profile is active, so a failed
                    // activation keeps the previous profile's session.
                    sharedSessionDataStorage.clearSessionData()
                    analytic.logSuccessfulLogin("api_key")
                    setResult(Activity.RESULT_OK)
                    finish()
                }, handleWithToast {
                    analytic.logFailedLogin("api_key", it.error)
                })
            } else {
                showToast(R.string.error_all_fields_required)
            }
        }
    }

    /**
     * Only emptiness is checked, so any non-empty text passes, even whitespace.
     */
    private fun isValidForm(): Boolean {
        return (userIdField.text.length > 0
                && apiKeyField.text.length > 0
                && apiSecretField.text.length > 0)
    }

}
