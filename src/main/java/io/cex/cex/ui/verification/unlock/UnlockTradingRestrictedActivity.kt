/*
 * Shows a screen that explains how to unlock trading and starts identity verification when its
 * button is pressed. onCreate injects dependencies, sets up the back button and fills several text
 * views from HTML strings. The verification result comes back through onActivityResult under
 * request code 2000. On success, the user profile is fetched and the screen closes only if the
 * profile reports the user as verified. The subscription is tied to the activity's disposer.
 */
package io.cex.cex.ui.verification.unlock

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zentano.sdk.VerificationClient
import com.zentano.sdk.VerificationMode
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

@Deprecated("Intro2")
class UnlockTradingRestrictedActivity : BaseActivity() {

    @Inject
    lateinit var credentialStorage: CredentialStorage

    @Inject
    lateinit var profileCase: ProfileCase

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are already set when the
        // rest of onCreate and later callbacks run.
        App.app.getSessionComponent().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.unlock_trading_restricted_layout)

        findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.unlock_trading))

        val backButton = findViewById<ImageView>(R.id.toolbarBackButton)
        backButton.show(true)
        backButton.onClick { finish() }

        findViewById<TextView>(R.id.startTradingView).setText(HtmlCompat.fromHtml(R.string.start_trading_in_a_few_clicks.valueString(), HtmlCompat.FROM_HTML_MODE_COMPACT))

        findViewById<TextView>(R.id.verifyText).setText(HtmlCompat.fromHtml(R.string.verify_your_id.valueString(), HtmlCompat.FROM_HTML_MODE_COMPACT))
        // LinkMovementMethod makes links in the HTML text respond to taps; without it they would
        // show but do nothing.
        findViewById<TextView>(R.id.verifyText).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.verifyTextMore).setText(HtmlCompat.fromHtml(R.string.verify_your_id_more.valueString(), HtmlCompat.FROM_HTML_MODE_COMPACT))
        findViewById<TextView>(R.id.verifyTextMore).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.fundText).setText(HtmlCompat.fromHtml(R.string.fund_your_acc.valueString(), HtmlCompat.FROM_HTML_MODE_COMPACT))
        findViewById<TextView>(R.id.fundText).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.enjoyText).setText(HtmlCompat.fromHtml(R.string.enjoy_trading.valueString(), HtmlCompat.FROM_HTML_MODE_COMPACT))
        findViewById<TextView>(R.id.enjoyText).movementMethod = LinkMovementMethod.getInstance()

        findViewById<Button>(R.id.startVerification).onClick {
            // Request code 2000 must match the check in onActivityResult, or the result is
            // ignored.
            VerificationClient.getInstance().startForResult(this, 2000, VerificationMode.SINGLE_STAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result, or a result for any other request, is ignored and the screen stays
        // open.
        if (resultCode == RESULT_OK && requestCode == 2000) {
            // observeOn moves the callback to the main thread so finish runs on the UI thread, and
            // doOnSubscribe hands the subscription to disposer so it is dropped when the activity
            // is destroyed.
            profileCase.getUserProfileObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposer::disposeOnDestroy)
                    .subscribe { userConfig ->
                        if (userConfig.user.isVerified) {
                            // An unverified profile leaves the screen open so the user can try
                            // again.
                            finish()
                        }
                    }
        }
    }
}
