/*
 * Hosts the pin flow in a single fragment container and switches screens through the WpcNavigator
 * methods. Each method hides the keyboard and replaces the current fragment. For an authorized
 * user, an existing pin is asked for. If no second factor is set (codeType none), 2FA setup is
 * shown. Otherwise a new pin is created, checked in Verify2FAFragment, and WpcCreatedFragment
 * closes the flow. Without authorization the container stays empty.
 */
package io.cex.cex.ui.io.withdrawal.wpc

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

import androidx.core.os.bundleOf

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.utils.KeyboardUtils
import io.cex.cex.models.registration.UserConfig
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.registration.Create2FAFragment
import io.cex.cex.ui.utils.transaction

import javax.inject.Inject

open class ProvideWpcActivity : ToolbarActivity(), WpcNavigator {

    /**
     * Set only in wpcMainLogic. verify2FA reads its codeType and the user's phone, so that path
     * needs an authorized start.
     */
    lateinit var config: UserConfig

    @Inject
    lateinit var credentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {

        with(window.attributes) {
            softInputMode = SOFT_INPUT_ADJUST_RESIZE
        }

        // Portrait is locked on every release except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        App.app.sessionComponent.inject(this)
        setContentView(R.layout.activity_wpc_provide)

        if (credentialStorage.isAuthorized) {
            wpcMainLogic()
        }
    }

    private fun wpcMainLogic() {
        config = credentialStorage.currentUserConfig

        if (config.isWpcSet) {
            askWpc()
        } else if (config.codeType == CodeType.none) {
            create2FA()
        } else {
            createWpc()
        }
    }

    override fun askWpc() {
        KeyboardUtils.hide(this)
        supportFragmentManager.transaction { replace(R.id.flFragmentContainer, AskWpcFragment()) }
    }

    override fun createWpc() {
        KeyboardUtils.hide(this)
        supportFragmentManager.transaction { replace(R.id.flFragmentContainer, CreateWpcFragment()) }
    }

    override fun create2FA() {
        KeyboardUtils.hide(this)
        supportFragmentManager.transaction { replace(R.id.flFragmentContainer, Create2FAFragment()) }
    }

    override fun verify2FA(wpc: String) {
        KeyboardUtils.hide(this)
        supportFragmentManager.transaction {
            replace(
                    R.id.flFragmentContainer,
                    Verify2FAFragment().apply {
                        // The keys "wpc", "code" and "phone" are what Verify2FAFragment receives
                        // as its arguments.
                        arguments = bundleOf("wpc" to wpc, "code" to config.codeType, "phone" to config.user.phone)
                    })
        }
    }

    override fun onBackPressed() {
        // Leaving by back before the pin is created reports cancellation, so the caller gets no pin.
        if (supportFragmentManager.findFragmentById(R.id.flFragmentContainer) !is WpcCreatedFragment) {
            setResult(RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    override fun wpcCreated() {
        KeyboardUtils.hide(this)
        // Once this fragment is in the container, onBackPressed no longer sets RESULT_CANCELED.
        supportFragmentManager.transaction { replace(R.id.flFragmentContainer, WpcCreatedFragment()) }
    }


}
