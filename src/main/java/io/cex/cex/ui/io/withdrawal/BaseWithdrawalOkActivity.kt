/*
 * Base screen shown after a withdrawal. It reads the ResultIntent from the "addCardParams" extra
 * and fills in the currency icon, commission and total, each with the currency code. Subclasses
 * supply only the info text.
 */
package io.cex.cex.ui.io.withdrawal

import android.os.Bundle
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.io.ResultIntent
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.show
import io.cex.cex.loadIcon
import io.cex.cex.findCurrencyProfile
import kotlinx.android.synthetic.main.activity_withdrawal_ok.*
import javax.inject.Inject

abstract class BaseWithdrawalOkActivity : BaseActivity() {

    @Inject
    lateinit var userCredentialStorage: CredentialStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so userCredentialStorage is already set when it is
        // read below.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_withdrawal_ok)

        val info: ResultIntent = intent.getSerializableExtra("addCardParams") as ResultIntent

        // The cancellation-policy block is visible only for a US office user config.
        returnCancellationPolicyView.show(userCredentialStorage.currentUserConfig.isUSOffice())

        val currencyInfo = findCurrencyProfile(info.curr ?: "")
        currencyInfo.loadIcon(awraIcon.imageView)

        infoText.text = getInfoText()

        withdrawCommission.text = info.commissionText
        commissionCurrency.text = info.curr
        total.text = info.total
        totalCurrency.text = info.curr

        awraBtnClose.onClick { finish() }
    }

    protected abstract fun getInfoText(): String
}
