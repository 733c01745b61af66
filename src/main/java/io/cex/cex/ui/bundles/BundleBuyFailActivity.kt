/*
 * Shows the failure screen for a bundle buy between two symbols passed in the launching intent.
 * The screen offers Close and Try Again buttons, which report RESULT_CANCELED or RESULT_OK to the
 * caller.
 */
package io.cex.cex.ui.bundles

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.views.BundleResultView
import io.cex.cex.ui.views.ReturnCancellationPolicyView
import javax.inject.Inject

class BundleBuyFailActivity : BaseActivity() {

    @Inject
    lateinit var userCredentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // Injection runs before super.onCreate so userCredentialStorage is set before anything
        // uses it.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_buy_fail)

        // Both symbol extras are required; a missing one throws at `!!`. Callers must use the
        // constants below as keys.
        val symbol1 = intent.getStringExtra(EXTRA_SYMBOL_1)!!
        val symbol2 = intent.getStringExtra(EXTRA_SYMBOL_2)!!
        // Optional extras override the layout's default title and message only when present.
        intent.getStringExtra("title")?.let { findViewById<TextView>(R.id.errorTitle).setText(it) }
        intent.getStringExtra("message")?.let { findViewById<TextView>(R.id.tvContactSupport).setText(it) }

        findViewById<ImageView>(R.id.toolbarBackButton).show(true)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick { onBackPressed() }
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml("Buy <font color='#FFFFFF'>$symbol1</font> for <font color='#FFFFFF'>$symbol2</font>")
        findViewById<BundleResultView>(R.id.bundleResult).setSymbol(symbol1)
        findViewById<BundleResultView>(R.id.bundleResult).setSuccess(false)
        // setResult is called before onBackPressed so the code is recorded before the activity
        // closes.
        findViewById<Button>(R.id.btnClose).onClick {
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
        findViewById<Button>(R.id.btnTryAgain).onClick {
            setResult(RESULT_OK)
            onBackPressed()
        }

        // The policy view shows only when the account type's country is "US"; a null account type
        // compares false and hides it.
        findViewById<ReturnCancellationPolicyView>(R.id.abbfPolicyView).show(userCredentialStorage
                .currentUserConfig.user.userAccountType?.country == "US")
    }

    companion object {
        const val EXTRA_SYMBOL_1 = "EXTRA_PAIR"
        const val EXTRA_SYMBOL_2 = "EXTRA_SYMBOL_2"
    }
}
