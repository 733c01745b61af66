/*
 * Supplies the withdrawal-success info text for a fiat success screen built on
 * BaseWithdrawalOkActivity.
 */
package io.cex.cex.ui.io.withdrawal

import io.cex.cex.R
import io.cex.cex.ui.utils.valueString

class WithdrawalFiatSuccessActivity : BaseWithdrawalOkActivity() {
    override fun getInfoText(): String =
            valueString(R.string.withdrawal_success)
}
