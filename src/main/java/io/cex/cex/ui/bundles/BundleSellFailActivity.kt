/*
 * Shows the failed-sell result for the symbol given in the intent and reports the user's choice to
 * the calling screen. Close sets RESULT_CANCELED and Try again sets RESULT_OK, and both then leave
 * through onBackPressed. The return and cancellation policy view is shown only when the account
 * country is "US".
 */
package io.cex.cex.ui.bundles

import android.app.Activity
import android.os.Bundle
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

class BundleSellFailActivity : BaseActivity() {


    companion object {
        /**
         * The key string differs from the constant's name, so callers must put this extra using
         * the constant.
         */
        const val EXTRA_SYMBOL_1 = "EXTRA_PAIR"
        const val EXTRA_SYMBOL_2 = "EXTRA_SYMBOL_2"
    }

    @Inject
    lateinit var userCredentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        // userCredentialStorage is read later in this method, so injection has to happen first.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_buy_fail)

        // Both extras are required; the !! operator throws if either one is missing.
        val symbol1 = intent.getStringExtra(EXTRA_SYMBOL_1)!!
        val symbol2 = intent.getStringExtra(EXTRA_SYMBOL_2)!!

        findViewById<ImageView>(R.id.toolbarBackButton).show(true)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick {
            onBackPressed()
        }

        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).setText(R.string.all_sell)

        findViewById<BundleResultView>(R.id.bundleResult).setSymbol(symbol1)
        findViewById<BundleResultView>(R.id.bundleResult).setSuccess(false)

        findViewById<Button>(R.id.btnClose).onClick {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }

        findViewById<Button>(R.id.btnTryAgain).onClick {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }

        // A null account type makes country null, so the comparison is false and the view is
        // hidden.
        findViewById<ReturnCancellationPolicyView>(R.id.abbfPolicyView).show(
                userCredentialStorage.currentUserConfig.user.userAccountType?.country == "US"
        )
    }
}
