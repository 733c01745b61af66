/*
 * Hosts the registration flow and shows one step at a time in flFragmentContainer. Each navigator
 * method records its step in currentStack, sets the toolbar title and replaces the shown fragment.
 * Back presses are routed from currentStack to the previous step's method, and only REGISTER and
 * CHANGE_EMAIL fall through to the default back handling.
 */
package io.cex.cex.ui.profile.registration

import android.os.Bundle
import androidx.core.os.bundleOf
import io.cex.cex.R
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString

/**
 * Registration activity
 */
open class RegistrationActivity : ToolbarActivity(), RegistrationNavigator {

    var currentStack = RegisterStack.REGISTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        setupToolbar()
        // This runs on every creation, so each creation starts the flow at the registration step.
        register()
    }

    override fun isBundleFlow() = false

    override fun register() {
        setupToolbar(valueString(R.string.title_section_registration))
        currentStack = RegisterStack.REGISTER
        supportFragmentManager.transaction {
            replace(io.cex.app.prod.R.id.flFragmentContainer, RegistrationFragment())
        }
    }

    override fun create2FA() {
        currentStack = RegisterStack.CREATE2FA
        setupToolbar(valueString(R.string.account_registration_enter_phone))
        supportFragmentManager.transaction {
            replace(io.cex.app.prod.R.id.flFragmentContainer, Create2FARegistrationFragment())
        }
    }

    override fun verify2FA(registerStack: RegisterStack) {
        // The step passed in is stored as is, so VERIFY2FA_RESEND or VERIFY2FA_EMAIL go back to
        // confirmEmail rather than create2FA; the same value reaches the fragment under the key
        // "registerStack".
        currentStack = registerStack
        setupToolbar(valueString(R.string.profile_verify_code_header_sms))
        supportFragmentManager.transaction {
            replace(io.cex.app.prod.R.id.flFragmentContainer, RegistrationEnterVerifyCodeFragment().apply {
                arguments = bundleOf("registerStack" to registerStack)
            })
        }
    }

    override fun changeEmail() {
        currentStack = RegisterStack.CHANGE_EMAIL
        setupToolbar(valueString(R.string.profile_email_confirmation))
        supportFragmentManager.transaction {
            replace(io.cex.app.prod.R.id.flFragmentContainer, RegistrationVerifyEmailFragment())
        }
    }

    override fun confirmEmail() {
        currentStack = RegisterStack.CONFIRM_EMAIL
        setupToolbar(valueString(R.string.profile_email_confirmation))
        supportFragmentManager.transaction {
            replace(io.cex.app.prod.R.id.flFragmentContainer, RegistrationVerifyEmailCodeFragment())
        }
    }

    override fun onBackPressed() {
        // Going back calls the earlier step's method, which resets currentStack, so repeated
        // presses walk from CONFIRM_EMAIL to CHANGE_EMAIL and then leave the activity.
        when (currentStack) {
            RegisterStack.CREATE2FA -> register()
            RegisterStack.VERIFY2FA -> create2FA()
            RegisterStack.REGISTER -> super.onBackPressed()
            RegisterStack.CHANGE_EMAIL -> super.onBackPressed()
            RegisterStack.VERIFY2FA_RESEND -> confirmEmail()
            RegisterStack.VERIFY2FA_EMAIL -> confirmEmail()
            RegisterStack.CONFIRM_EMAIL -> changeEmail()
        }
    }
}
