/*
 * Runs a phone verification flow made of step fragments that replace each other in one container,
 * switching steps when a fragment calls one of the navigator methods. The intent picks the first
 * step: if it has a phone extra, the start step opens; otherwise the change-number step opens. The
 * bundle-flow flag is read once from the intent and passed only to the end step.
 */
package io.cex.cex.ui.profile.verification.phone

import android.os.Bundle
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString

const val KEY_BUNDLE_FLOW = "withBundles"
const val KEY_PHONE = "phone"

class PhoneVerificationActivity : ToolbarActivity(), PhoneVerificationNavigator {

    var isBundleFlow: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_verification)
        setupToolbar(valueString(R.string.title_activity_phone_verification))
        findViewById<ImageView>(R.id.toolbarBackButton).onClick { showExitDialog() }
        isBundleFlow = intent.getBooleanExtra(KEY_BUNDLE_FLOW, false)
        if (intent.hasExtra(KEY_PHONE)) startConfirmation() else changeNumber()
    }

    fun showExitDialog() = ExitVerificationDialog().show(supportFragmentManager, "exit")

    override fun startConfirmation() = showFragment(StartPhoneVerificationFragment().apply {
        // Passes the phone from the activity's intent, not from any earlier step.
        arguments = bundleOf(KEY_PHONE to intent.getStringExtra(KEY_PHONE))
    })

    override fun changeNumber() = showFragment(ChangePhoneVerificationFragment())

    override fun submitVerificationCode(phone: String) = showFragment(SubmitCodeVerificationFragment().apply {
        arguments = bundleOf(KEY_PHONE to phone)
    })

    override fun endConfirmation() = showFragment(EndPhoneVerificationFragment().apply {
        arguments = bundleOf(
            KEY_BUNDLE_FLOW to isBundleFlow
        )
    })

    private fun showFragment(fragment: BaseFragment) {
        supportFragmentManager.transaction {
            // The same slide animations are used for forward steps and for steps popped off the
            // back stack.
            setCustomAnimations(R.anim.slide_left, R.anim.slide_left_exit, R.anim.slide_left, R.anim.slide_left_exit)
            replace(R.id.apv_container, fragment)
            // Every step after the first goes on the back stack, tagged with its class name, so back
            // returns to the previous step.
            if (supportFragmentManager.findFragmentById(R.id.apv_container) != null) addToBackStack(fragment::class.simpleName) else this
        }
        // The back button, which opens the exit dialog, is hidden on the end step and shown on
        // every other step.
        findViewById<ImageView>(R.id.toolbarBackButton).show(fragment !is EndPhoneVerificationFragment)
    }
}
