/*
 * Shows the result of a finished bundle sale. Symbols and actual amounts come from the injected
 * BundleCase's current bundleInfo; commission, service charge, total, remainder and withdrawn
 * amount come from intent extras as ready-made strings. The lower section branches on
 * EXTRA_WITHDRAWN. A withdrawn sale shows the stored and withdrawn rows only when a remainder was
 * passed. A sale that was not withdrawn changes the title, shows a failure message and reveals a
 * Withdraw button. Close finishes with RESULT_CANCELED and Withdraw with RESULT_OK, so the caller
 * can tell from the result code whether a withdrawal was asked for.
 */
package io.cex.cex.ui.bundles

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.views.BundleResultView
import io.cex.cex.ui.views.ReturnCancellationPolicyView
import javax.inject.Inject

class BundleSellSuccessActivity : BaseActivity() {

    companion object {
        const val EXTRA_TOTAL = "EXTRA_TOTAL"
        const val EXTRA_COMMISSION = "EXTRA_COMMISSION"
        const val EXTRA_SERVICE_CHARGE = "EXTRA_SERVICE_CHARGE"
        const val EXTRA_WITHDRAWN = "EXTRA_WITHDRAWN"
        const val EXTRA_REMAINDER = "EXTRA_REMAINDER"
        const val EXTRA_WITHDRAWN_AMOUNT = "EXTRA_WITHDRAWN_AMOUNT"
    }

    /**
     * Filled by App.bundleSellComponent in onCreate; its bundleInfo must already be set by the
     * sell flow, or the !! below throws before anything is shown.
     */
    @Inject lateinit var bundleCase: BundleCase
    @Inject lateinit var userCredentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_sell_success)

        // Must run before bundleCase or userCredentialStorage is read; touching a lateinit field
        // earlier throws UninitializedPropertyAccessException.
        App.bundleSellComponent.inject(this)

        val bundle = bundleCase.bundleInfo!!
        // The analytics label joins both symbols with a colon; symbols "BTC" and "USD" give
        // "BTC:USD".
        analytic.logSoldBundle("${bundle.symbol1}:${bundle.symbol2}")

        // A missing commission or service charge extra is shown as "0" rather than leaving the
        // field blank.
        var commission = intent.getStringExtra(EXTRA_COMMISSION)
        if(commission == null)
            commission = "0"
        var serviceCharge = intent.getStringExtra(EXTRA_SERVICE_CHARGE)
        if(serviceCharge == null)
            serviceCharge = "0"

        //init toolbar
        findViewById<ImageView>(R.id.toolbarBackButton).show(false)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick {
            onBackPressed()
        }
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).setText(R.string.all_sell)

        // init result view
        val resultView = findViewById<BundleResultView>(R.id.bundleResult)
        resultView.setSymbol(bundle.symbol1)
        resultView.setSuccess(true)

        //init top result view
        findViewById<TextView>(R.id.tvSymbol1Value).text = bundleCase.trimUselessZeros(bundleCase.convertFromCoins(bundle.symbol1, bundle.symbol1AmountActual).toString())
        findViewById<TextView>(R.id.tvSymbol1Sign).text = bundle.symbol1
        // Both top amounts go through the same path: the actual amount is converted with
        // convertFromCoins for its own symbol, turned into a string, then passed through
        // trimUselessZeros.
        findViewById<TextView>(R.id.tvSymbol2Value).text = bundleCase.trimUselessZeros(bundleCase.convertFromCoins(bundle.symbol2, bundle.symbol2AmountActual).toString())
        findViewById<TextView>(R.id.tvSymbol2Sign).text = bundle.symbol2
        //init commission & total view
        findViewById<TextView>(R.id.tvCommissionSign).text = bundle.symbol2
        findViewById<TextView>(R.id.pbasdCommissionValue).text = commission
        findViewById<TextView>(R.id.abssServiceChargeValue).text = serviceCharge
        findViewById<TextView>(R.id.abssServiceChargeCurrency).text = bundle.symbol2
        findViewById<TextView>(R.id.tvPaidSign).text = bundle.symbol2
        //init return cancellation policy
        findViewById<ReturnCancellationPolicyView>(R.id.returnCancellationPolicyView).show(userCredentialStorage.currentUserConfig.user.userAccountType?.country == "US")
        // The return and cancellation policy view above is shown only when the account country
        // equals "US"; a null userAccountType makes the comparison false and hides it. EXTRA_TOTAL
        // has no fallback, so a missing total leaves this field empty.
        findViewById<TextView>(R.id.tvPaidValue).text = intent.getStringExtra(EXTRA_TOTAL)
        //init bottom view
        if(intent.getBooleanExtra(EXTRA_WITHDRAWN, true)) {
            // A missing EXTRA_WITHDRAWN counts as withdrawn. Without EXTRA_REMAINDER this branch
            // changes nothing, and the stored and withdrawn rows keep their visibility from the
            // layout.
            if (intent.hasExtra(EXTRA_REMAINDER)) {
                findViewById<TextView>(R.id.abssStoredValue).text = intent.getStringExtra(EXTRA_REMAINDER)
                findViewById<TextView>(R.id.abssStoredCurrency).text = bundle.symbol1

                findViewById<TextView>(R.id.abssStoredLabel).show(true)
                findViewById<LinearLayout>(R.id.abssStoredLayout).show(true)

                findViewById<TextView>(R.id.abssWithdrawnLabel).show(true)
                findViewById<LinearLayout>(R.id.abssWithdrawnLayout).show(true)

                findViewById<TextView>(R.id.abssWithdrawnValue).text = intent.getStringExtra(EXTRA_WITHDRAWN_AMOUNT)
                findViewById<TextView>(R.id.abssWithdrawnCurrency).text = bundle.symbol1
                findViewById<TextView>(R.id.abssWithdrawn).show(true)
            }
        } else {
            // In the not-withdrawn case the screen is retitled, the failure text is set, the Close
            // button is restyled, and the Withdraw button appears.
            findViewById<TextView>(R.id.abssSellTitle).setText(R.string.sold_not_withdrawn)
            findViewById<TextView>(R.id.abssWithdrawalFailed).show(true)
            findViewById<TextView>(R.id.abssWithdrawalFailed).setText(R.string.bundle_withdrawal_failed)
            findViewById<Button>(R.id.btnClose).setTextColor(ContextCompat.getColor(this, R.color.text_white))
            findViewById<Button>(R.id.btnClose).setBackgroundResource(R.drawable.selector_btn_bg_mb1_8)
            findViewById<Button>(R.id.btnWithdraw).show(true)
        }

        // The result code alone tells the caller which button was pressed; neither button attaches
        // any data.
        findViewById<Button>(R.id.btnClose).onClick {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<Button>(R.id.btnWithdraw).onClick {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
