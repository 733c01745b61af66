/*
 * Fills an amount field with a share of the estimated limit-buy amount, as a callback for the
 * fragment's estimatePriceAndAmount, which supplies the balance, volume, fee and both currency
 * symbols.
 */
package io.cex.cex.ui.trade.trade

import android.widget.TextView
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import java.math.BigDecimal
import java.math.RoundingMode

internal class AmountEstimateCallback(
        private val amountField: TextView,
        private val fragment: TradeGeneralFragment,
        private val percent: Int
) : (Long, Long, CurrencyProfile.Symbol, CurrencyProfile.Symbol, Float, GeneralTradingView) -> Unit {

    override fun invoke(balance: Long, volume: Long, leftSymbol: CurrencyProfile.Symbol, rightSymbol: CurrencyProfile.Symbol, fee: Float, tradeConsole: GeneralTradingView) {

        // The estimate has scale 0, so division keeps no decimals: an estimate of 1234 at 25
        // percent gives 30850 / 100 = 308.5, rounded half-even to 308, then parsed and formatted
        // with the left symbol.
        amountField.text = fragment.validateUtils.formatAmount(
                leftSymbol, ValidateUtils.parseAmount(leftSymbol, BigDecimal(estimateAvailableLimitBuyAmount(balance, volume, fee).toString())
                .multiply(BigDecimal.valueOf(percent.toLong()))
                .divide(BigDecimal.valueOf(100), RoundingMode.HALF_EVEN)
                .toString()))
    }

}
