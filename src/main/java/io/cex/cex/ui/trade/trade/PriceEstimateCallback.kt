/*
 * Fills an amount field with a share of the estimated limit-buy amount at the price the user
 * typed, as a callback for the fragment's estimatePriceAndAmount.
 */
package io.cex.cex.ui.trade.trade

import android.widget.TextView
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import java.math.BigDecimal
import java.math.RoundingMode

internal class PriceEstimateCallback(
        private val userPrice: String,
        private val amountField: TextView,
        private val fragment: TradeGeneralFragment,
        private val percent: Int
) : (Long, Long, CurrencyProfile.Symbol, CurrencyProfile.Symbol, Float, GeneralTradingView) -> Unit {

    /**
     * The second argument is ignored; the typed price, parsed with the right symbol, takes its
     * place in estimateAvailableLimitBuyAmount.
     */
    override fun invoke(balance: Long, _limit: Long, leftSymbol: CurrencyProfile.Symbol, rightSymbol: CurrencyProfile.Symbol, fee: Float, tradeConsole: GeneralTradingView) {

        val priceValue = ValidateUtils.parseAmount(rightSymbol, userPrice)

        val limitAmount = estimateAvailableLimitBuyAmount(balance, priceValue, fee)

        // The estimate has scale 0, so rounding is to whole units: an estimate of 7 at 50 percent
        // gives 350 / 100 = 3.5, rounded half-even to 4.
        amountField.text = fragment.validateUtils.formatAmount(
                leftSymbol, ValidateUtils.parseAmount(leftSymbol, BigDecimal(limitAmount.toString()).multiply(BigDecimal.valueOf(percent.toLong()))
                .divide(BigDecimal.valueOf(100), RoundingMode.HALF_EVEN)
                .toString()))
    }

}
