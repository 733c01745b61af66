/*
 * Runs the email verification flow as one activity that swaps fragments in a single container and
 * records the shown screen in currentStack. onCreate injects dependencies, loads the user config
 * and opens the change-email screen, and the fragments advance the flow through the
 * VerifyEmailNavigator methods. Back presses step backwards according to currentStack.
 */
package io.cex.cex.ui.profile.verification.email

import android.os.Bundle
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.models.registration.UserConfig
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString
import javax.inject.Inject

open class VerifyEmailActivity : ToolbarActivity(), VerifyEmailNavigator {

    /**
     * onBackPressed reads this, and each navigation method sets it to the screen it shows.
     */
    private var currentStack = VerifyEmailStack.CHANGE_EMAIL

    @Inject lateinit var credentialStorage: CredentialStorage
    @Inject lateinit var profileCase: ProfileCase
    var config: UserConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before credentialStorage is read below, because the lateinit fields are unset
        // until injection.
        App.app.sessionComponent.inject(this)
        setContentView(R.layout.activity_verify_email)
        setupToolbar()
        // Read once here; verify2FA dereferences it with !!, so it has to be non-null by then.
        config = credentialStorage.getCurrentUserConfig()
        changeEmail()
    }

    override fun isBundleFlow() = false

    /**
     * The stack value passed in decides where back goes: VERIFY2FA_EMAIL returns to change-email,
     * and VERIFY2FA_RESEND returns to confirm-email.
     */
    override fun verify2FA(verifyEmailStack: VerifyEmailStack) {
        currentStack = verifyEmailStack
        setupToolbar(valueString(R.string.profile_verify_code_header_sms))
        supportFragmentManager.transaction {
            replace(
                R.id.flFragmentContainer,
                VerifyEmail2FAFragment().apply {
                    arguments = bundleOf(
                        "verifyEmailStack" to verifyEmailStack,
                        "code" to config!!.codeType,
                        "phone" to config!!.user.phone
                    )
                }
            )
        }
    }

    override fun changeEmail() {
        setupToolbar(valueString(R.string.profile_email_confirmation))
        currentStack = VerifyEmailStack.CHANGE_EMAIL
        supportFragmentManager.transaction {
            replace(R.id.flFragmentContainer, VerifyEmailFragment())
        }
    }

    override fun confirmEmail() {
        setupToolbar(valueString(R.string.profile_email_confirmation))
        currentStack = VerifyEmailStack.CONFIRM_EMAIL
        supportFragmentManager.transaction {
            replace(R.id.flFragmentContainer, VerifyEmailCodeFragment())
        }
    }

    override fun thankYou() {
        // This screen hides the toolbar instead of setting a title.
        hideToolbar(R.id.toolbar)
        currentStack = VerifyEmailStack.THANK_YOU
        supportFragmentManager.transaction {
            replace(R.id.flFragmentContainer, VerifyEmailThankYouFragment())
        }
    }

    override fun onBackPressed() {
        when (currentStack) {
            VerifyEmailStack.VERIFY2FA_EMAIL -> changeEmail()
            VerifyEmailStack.VERIFY2FA_RESEND -> confirmEmail()
            // Back on the first screen logs the user out instead of closing the activity.
            VerifyEmailStack.CHANGE_EMAIL -> profileCase.logout(this)
            VerifyEmailStack.CONFIRM_EMAIL -> changeEmail()
            VerifyEmailStack.THANK_YOU -> super.onBackPressed()
        }
    }
}
