/*
 * Fills a deposit result screen from a ResultIntent read from the "addCardParams" extra. It also
 * reads optional "title" and "message" string extras, the same keys TDSActivity puts into its
 * result intent. One currency code drives the success icon and the three currency labels. The
 * action button only closes the screen.
 */
package io.cex.cex.ui.io.deposit

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.ui.io.ResultIntent
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.views.ImageWithStatus
import io.cex.cex.ui.views.ReturnCancellationPolicyView
import javax.inject.Inject

class DepositSuccessActivity : BaseActivity() {

    @Inject lateinit var userCredentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        App.app.getSessionComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_success)

        // The non-null cast throws if the extra is absent or of another type, so callers must
        // always supply it.
        val resultIntent = intent.getSerializableExtra("addCardParams") as ResultIntent

        // The policy view is shown only when the account country is exactly "US". A null account
        // type or null country gives false, which hides it.
        findViewById<ReturnCancellationPolicyView>(R.id.returnCancellationPolicyView).show("US" == userCredentialStorage.currentUserConfig.user.userAccountType?.country)
        findViewById<TextView>(R.id.commissionTitle).text = resultIntent.commissionText
        findViewById<TextView>(R.id.depositAmount).text = resultIntent.amount
        findViewById<TextView>(R.id.depositCommission).text = resultIntent.commission
        findViewById<TextView>(R.id.depositTotal).text = resultIntent.total
        // The `!!` throws if curr is null. The same code then feeds the icon lookup and all three
        // currency labels.
        val currencyProfile = findCurrencyProfile(resultIntent.curr!!)
        currencyProfile.loadIcon(findViewById<ImageWithStatus>(R.id.successIcon).imageView)
        findViewById<TextView>(R.id.depositAmountCurrency).text = resultIntent.curr
        findViewById<TextView>(R.id.depositCommissionCurrency).text = resultIntent.curr
        findViewById<TextView>(R.id.depositTotalCurrency).text = resultIntent.curr

        findViewById<Button>(R.id.actionButton).setOnClickListener {
            finish()
        }

        // Both texts are optional overrides. When an extra is missing, the layout's own text
        // stays.
        intent.getStringExtra("title")?.let {
            findViewById<TextView>(R.id.depositTitle).text = it
        }
        intent.getStringExtra("message")?.let {
            findViewById<TextView>(R.id.depositInfoText).text = it
        }
    }

}
