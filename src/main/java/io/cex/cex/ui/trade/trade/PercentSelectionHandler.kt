/*
 * Reacts to a percentage pick in the trade console by filling an amount field from the user's
 * balances for the current pair. Balances and currency profiles for both sides are read first from
 * the shared session storage, then the active tab picks the path. On the limit tab a dialog asks
 * for buy or sell, and buy hands off to estimatePriceAndAmount with one of the two estimate
 * callbacks. On the market tab the sell button's state picks the side. A percent of zero, or any
 * other tab, changes no field.
 */
package io.cex.cex.ui.trade.trade

import android.util.Pair
import android.widget.Button
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.trade.ValidateUtils
import io.cex.cex.ui.utils.vibrate
import io.cex.cex.ui.views.trade.widget.GeneralTradingView
import java.math.BigDecimal
import java.math.RoundingMode

internal class PercentSelectionHandler(private val fragment: TradeGeneralFragment) : (Int) -> Unit {

    override fun invoke(percent: Int) {

        // The pair's first code is the left currency and the second is the right; every balance
        // and symbol below follows that order.
        val pair = fragment.sharedSessionDataStorage.newPairObserver.value as Pair<String, String>

        val leftValue = fragment.balanceProvider.getBalance(pair.first)
        val buyLimitValue = fragment.balanceProvider.getBalance(pair.second)

        val leftSymbol = fragment.sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(pair.first)
        val rightSymbol = fragment.sharedSessionDataStorage.configurationProvider.getCurrencyProfileByCode(pair.second)

        // Haptic feedback fires only for a positive percent and only when the active profile
        // enables it.
        if (percent > 0 && fragment.profileCase.activeProfile?.haptics!!) fragment.vibrate()

        val tradeConsole = fragment.view?.findViewById<GeneralTradingView>(R.id.tradeConsole)!!
        val amountField: TextView

        when (tradeConsole.activeTab) {
            GeneralTradingView.TAB.LIMIT -> {

                // The price text is read now, before the dialog opens, so later edits to the price
                // field don't reach the buy estimate.
                val priceValue = tradeConsole.findViewById<TextView>(R.id.rightField).text.toString()
                amountField = tradeConsole.findViewById(R.id.leftField)

                if (percent > 0) {
                    val dialog = NotificationDialogFragment()
                    dialog.apply {
                        setTitle(R.string.alert_choose_order_title_dialog)
                        setMessage(R.string.alert_choose_order_message_dialog)
                        // The cancel button is labelled as buy: with a typed price the estimate
                        // uses that price, otherwise AmountEstimateCallback uses the volume the
                        // fragment supplies.
                        setCancelOnClickListener({
                            dismiss()
                            if (priceValue.isNotEmpty()) {
                                fragment.estimatePriceAndAmount(pair, buyLimitValue, PriceEstimateCallback(priceValue, amountField, fragment, percent))
                            } else {
                                fragment.estimatePriceAndAmount(pair, buyLimitValue, AmountEstimateCallback(amountField, fragment, percent))
                            }
                        }, R.string.title_receipt_buy)
                        // The confirm button is labelled as sell and needs no estimate: a left
                        // balance of 500 at 10 percent puts 50 in the left field, with half-even
                        // rounding at scale 0.
                        setConfirmOnClickListener({
                            dismiss()
                            amountField.text = fragment.validateUtils.formatAmount(
                                    leftSymbol, ValidateUtils.parseAmount(leftSymbol, BigDecimal(leftValue.toString())
                                    .multiply(BigDecimal.valueOf(percent.toLong()))
                                    .divide(BigDecimal.valueOf(100), RoundingMode.HALF_EVEN)
                                    .toString()))
                        }, R.string.title_receipt_sell)
                        show(fragment.childFragmentManager, null)
                    }
                }
            }
            GeneralTradingView.TAB.MARKET -> {
                if (percent > 0) {
                    // With the sell button enabled, the right field gets a share of the left
                    // balance; otherwise the left part is activated and filled with a share of the
                    // right balance, formatted with the right symbol.
                    if (tradeConsole.findViewById<Button>(R.id.sellButton).isEnabled) {
                        amountField = tradeConsole.findViewById(R.id.rightField)

                        amountField.text = fragment.validateUtils.formatAmount(
                                leftSymbol, ValidateUtils.parseAmount(leftSymbol, BigDecimal(leftValue.toString())
                                .multiply(BigDecimal.valueOf(percent.toLong()))
                                .divide(BigDecimal.valueOf(100), RoundingMode.HALF_EVEN)
                                .toString()))
                    } else {
                        tradeConsole.activePart(GeneralTradingView.PART.LEFT)
                        amountField = tradeConsole.findViewById(R.id.leftField)

                        amountField.text = fragment.validateUtils.formatAmount(
                                rightSymbol, ValidateUtils.parseAmount(rightSymbol, BigDecimal(buyLimitValue.toString())
                                .multiply(BigDecimal.valueOf(percent.toLong()))
                                .divide(BigDecimal.valueOf(100), RoundingMode.HALF_EVEN)
                                .toString()))
                    }
                }
            }
            else -> {
            }
        }
    }

}
