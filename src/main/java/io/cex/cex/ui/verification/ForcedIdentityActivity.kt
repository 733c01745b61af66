/*
 * A screen that holds a user who has not verified their identity. It offers four choices: open a
 * web page for withdrawals, start the verification client with request code 2000, log out, or mark
 * the buy tab and close. When verification returns successfully, it watches the user profile and
 * closes once the user is marked verified. Pressing back logs the user out.
 */
package io.cex.cex.ui.verification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.zentano.sdk.VerificationClient
import com.zentano.sdk.VerificationMode
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.launchWebView
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

@Deprecated("new registration flow")
class ForcedIdentityActivity : BaseActivity() {

    @Inject
    lateinit var credentialStorage: CredentialStorage
    @Inject
    lateinit var profileCase: ProfileCase

    private val bullshit = "To receive the service of the highest level - in line with traditional financial institutions " +
            "- please verify your account.\n\n" +
            "Only verified users can trade on TradeHub"

    private val webWithdraw = "If you want to withdraw funds from your account,\nyou can do so via TradeHub Web"


    override fun onCreate(savedInstanceState: Bundle?) {
        // This fills the @Inject fields. The lateinit profileCase used by the click handlers below
        // would throw if this step were skipped.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forced_identity_layout)
        findViewById<Button>(R.id.web).onClick {
            launchWebView("https://www.tradehub.example")
        }
        findViewById<Button>(R.id.update).onClick {
            VerificationClient.getInstance().startForResult(this@ForcedIdentityActivity, 2000, VerificationMode.SINGLE_STAGE)
        }
        findViewById<Button>(R.id.changeUser).onClick {
            profileCase.logout(this@ForcedIdentityActivity)
        }
        findViewById<Button>(R.id.filBuyNow).onClick {
            // Stores the buy menu as the shared last tab before closing, so the choice outlives
            // this activity.
            sharedSessionDataStorage.lastTab = R.id.buy_menu
            finish()
        }
        findViewById<TextView>(R.id.filBullshit).also { it ->
            it.text = bullshit
        }
        findViewById<TextView>(R.id.filGoToWeb).also {
            it.text = webWithdraw
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request code 2000 triggers the profile check. A cancelled or
        // unrelated result leaves the screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            profileCase.userProfileObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .subscribe {
                        if (it.user.isVerified) {
                            finish()
                        }
                    }
        }
    }


    /**
     * The default back handling runs first, and the session is then logged out. Leaving this
     * screen by back therefore never keeps the user signed in.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        profileCase.logout(this@ForcedIdentityActivity)
    }
}
