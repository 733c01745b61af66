/*
 * Shows the outcome screen after a bundle purchase. The launching intent supplies the commission,
 * the transaction fee, a withdrawal flag and an optional error, and the injected bundle case
 * supplies the bought pair and its amounts. The screen fills the summary rows, shows or hides the
 * withdrawal rows, and computes the amounts sent and paid. A false withdrawal flag switches the
 * screen to a failure look with a withdraw button that returns RESULT_OK to the caller. Any error
 * text is toasted on each resume.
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
import io.cex.cex.delegates.GDelegates
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.BundleResultView
import io.cex.cex.ui.views.ReturnCancellationPolicyView

import java.math.BigDecimal
import java.util.Locale

import javax.inject.Inject

class BundleBuySuccessActivity : BaseActivity() {

    @Inject
    lateinit var bundleCase: BundleCase
    @Inject
    lateinit var userCredentialStorage: CredentialStorage

    /**
     * Set from EXTRA_ERROR in onCreate and read in onResume, where a non-null value is shown as a
     * toast.
     */
    private var error: String? by GDelegates.readOnce()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_buy_success)
        // Injection must run before bundleCase is read below; otherwise the lateinit property
        // throws.
        App.getBundleBuyComponent().inject(this)
        error = intent.getStringExtra(EXTRA_ERROR)
        // The purchase flow must have set bundleInfo beforehand; a null value throws here.
        val info = bundleCase.bundleInfo!!
        analytic.logBoughtBundle("${info.symbol1}:${info.symbol2}")
        // Both the commission and fee extras are required; a missing one throws.
        val commission = intent.getStringExtra(EXTRA_COMMISSION)!!
        val transactionFee = intent.getStringExtra(EXTRA_TRANSACTION_FEE)!!
        // A missing flag defaults to true. Only the exact string "0" disables the withdrawal rows,
        // so a fee of "0.00" still shows them.
        val isWithdrawn = intent.getBooleanExtra(EXTRA_WITHDRAWN, true) && transactionFee != "0"
        val hasNetworkCommission = commission != "0"
        val btnBack = findViewById<ImageView>(R.id.toolbarBackButton)
        btnBack.show(false)
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).setText(R.string.all_buy)

        findViewById<BundleResultView>(R.id.bundleResult).apply {
            setSymbol(info.symbol1)
            setSuccess(true)
        }
        // The symbol1 amount is converted from coin units and trimmed. This text is parsed back
        // into a BigDecimal below, so it must stay a plain number.
        findViewById<TextView>(R.id.tvSymbol1Value).text = bundleCase.trimUselessZeros(
                bundleCase.convertFromCoins(info.symbol1, info.symbol1AmountActual).toString())
        findViewById<TextView>(R.id.tvSymbol1Sign).text = info.symbol1
        findViewById<TextView>(R.id.tvSymbol2Value).text = bundleCase.trimUselessZeros(info.amountSymbol2)
        findViewById<TextView>(R.id.tvSymbol2Sign).text = info.symbol2
        findViewById<TextView>(R.id.tvCommissionSign).text = info.symbol2
        findViewById<TextView>(R.id.pbasdCommissionValue).text = commission
        findViewById<TextView>(R.id.tvPaidSign).text = info.symbol2

        // The policy view appears only for US accounts; a null account type hides it.
        findViewById<ReturnCancellationPolicyView>(R.id.returnCancellationPolicyView)
            .show(userCredentialStorage.currentUserConfig.user.userAccountType?.country == "US")

        if (isWithdrawn) {
            findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text = valueString(R.string.all_withdrawal)
            findViewById<TextView>(R.id.tvSendToAddressDesc).text =
                    String.format(Locale.US, valueString(R.string.bundle_success_send_to_address), info.symbol1)
            findViewById<TextView>(R.id.tvTransactionFeeValue).text = transactionFee
            findViewById<TextView>(R.id.tvTransactionFeeSign).text = info.symbol1
            // The amount sent is the shown symbol1 amount minus the fee. For example, 1.5 minus
            // 0.001 gives 1.499.
            findViewById<TextView>(R.id.tvAmountSendValue).text =
                    BigDecimal(findViewById<TextView>(R.id.tvSymbol1Value).text.toString()).subtract(BigDecimal(transactionFee)).toString()
            findViewById<TextView>(R.id.tvAmountSendSign).text = info.symbol1
        } else {
            findViewById<TextView>(R.id.tvSendToAddressDesc).visibility = View.GONE
            findViewById<TextView>(R.id.tvTransactionFeeLabel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTransactionFee).visibility = View.GONE
            findViewById<TextView>(R.id.tvAmountSendLabel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llAmountSend).visibility = View.GONE
        }

        if (hasNetworkCommission) {
            // The amount paid is the symbol2 amount plus the network commission. For example, 100
            // plus 0.5 gives 100.5.
            findViewById<TextView>(R.id.tvPaidValue).text =
                    BigDecimal(findViewById<TextView>(R.id.tvSymbol2Value).text.toString()).add(BigDecimal(commission)).toString()
        } else {
            findViewById<TextView>(R.id.tvPaidValue).text = findViewById<TextView>(R.id.tvSymbol2Value).text
        }

        // This reads the raw flag rather than isWithdrawn. A true flag with a "0" fee therefore
        // hides the send rows without showing the failure state.
        if (!intent.getBooleanExtra(EXTRA_WITHDRAWN, true)) {
            findViewById<BundleResultView>(R.id.bundleResult).setSuccess(false)
            val failToWithdrawText = findViewById<TextView>(R.id.tvSendToAddressFailDesc)
            failToWithdrawText.show(true)
            failToWithdrawText.text = String.format(Locale.US, valueString(R.string.bundle_fail_send_to_address), info.symbol1)
            findViewById<Button>(R.id.btnClose).setTextColor(ContextCompat.getColor(this, R.color.text_white))
            findViewById<Button>(R.id.btnClose).setBackgroundResource(R.drawable.selector_btn_bg_mb1_8)
            findViewById<Button>(R.id.btnWithdraw).show(true)
        }

        findViewById<Button>(R.id.btnClose).onClick {
            onBackPressed()
        }
        findViewById<Button>(R.id.btnWithdraw).onClick {
            // RESULT_OK tells the caller that the user asked to withdraw. The close button leaves
            // the result unset.
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        error?.let { showToast(it) }
    }

    companion object {

        /**
         * Intent extra keys that callers use to pass values into this screen.
         */
        const val EXTRA_COMMISSION = "EXTRA_COMMISSION"
        const val EXTRA_TRANSACTION_FEE = "EXTRA_TRANSACTION_FEE"
        const val EXTRA_WITHDRAWN = "EXTRA_WITHDRAWN"
        const val EXTRA_ERROR = "EXTRA_ERROR"

    }
}
