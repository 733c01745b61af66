/*
 * Supplies the request-accepted info text for a crypto withdrawal success screen built on
 * BaseWithdrawalOkActivity.
 */
package io.cex.cex.ui.io.withdrawal

import io.cex.cex.R
import io.cex.cex.ui.utils.valueString

class WithdrawalCryptoSuccessActivity : BaseWithdrawalOkActivity() {
    override fun getInfoText(): String =
        valueString(R.string.withdrawal_request_accepted_text)
}
