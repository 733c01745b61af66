/*
 * Fills the left amount field of a trading view with the amount a typed price can buy. The price
 * text given at construction is parsed with the right currency's profile. It goes with the
 * available balance and the Float argument to estimateAvailableLimitBuyAmount, and the result is
 * shown in the left currency's format. The six parameters have the same types and order as the
 * callback that estimatePriceAndAmount takes.
 */
package io.cex.cex.ui.trade.trade

import android.widget.EditText
import io.cex.cex.R
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.views.trade.widget.GeneralTradingView

/**
 * Correct set precision in left text view
 */
internal class LeftFieldUpdater(private val thisRun: CharSequence, private val fragment: TradeGeneralFragment) :
    Function6<Long, Long, CurrencyProfile.Symbol, CurrencyProfile.Symbol, Float, GeneralTradingView, Unit> {

    override fun invoke(
        leftCurrencyAvailable: Long,
        tradeTotal: Long,
        leftCurrProfile: CurrencyProfile.Symbol,
        rightCurrProfile: CurrencyProfile.Symbol,
        rightTypedAmount: Float,
        parent: GeneralTradingView
    ) {
        var available = leftCurrencyAvailable

        val leftCurrencyBalanceNumber = estimateAvailableLimitBuyAmount(
            available,
            ValidateUtils.parseAmount(rightCurrProfile, thisRun.toString()),
            rightTypedAmount
        )

        parent.findViewById<EditText>(R.id.leftField).setText(
            fragment.validateUtils.formatAmount(
                leftCurrProfile,
                ValidateUtils.parseAmount(leftCurrProfile, leftCurrencyBalanceNumber.toString())
            )
        )
    }
}
