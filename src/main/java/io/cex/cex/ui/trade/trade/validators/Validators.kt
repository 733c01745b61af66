/*
 * Checks prices and amounts typed in the trade console against the pair's boundaries and profile
 * from configurationProvider and against the user's balance. Each check turns the text into a
 * Float, picks a lower and an upper bound and hands them to isInRange. isInRange reports a
 * failure's message through errorListener and returns false. The checks read pair and
 * errorListener, which the trading fragment sets in initValidator. Each !! on a boundary or
 * profile throws when none exists for the pair.
 */
package io.cex.cex.ui.trade.trade.validators

import android.content.Context
import android.util.Pair
import io.cex.cex.R
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.logs.Logr
import io.cex.cex.ui.trade.ValidateUtils

/**
 * Class for check settled values in complie with currencyBoundaries.
 */
@OpenForTesting
open class Validators(private val configurationProvider: IConfigurationProvider, private val balanceProvider: IBalanceProvider, private val context: Context, private val validateUtils: ValidateUtils) {

    /**
     * Receives failure messages; while it is null, checks fail without any message.
     */
    open var errorListener: IError? = null
    /**
     * Pair that every boundary, profile and balance lookup uses.
     */
    open var pair: Pair<String, String>? = null


    open fun validateBuyLimitPrice(v: String): Boolean {

        // Empty text or a lone "." counts as 0, which fails the minimum unless minPrice is 0 or
        // less.
        val priceValue = if (v.isEmpty() || v.contentEquals(".")) 0.0f else v.toFloat()

        // Uses the price messages; the boundary is looked up once per bound.
        return isInRange(
            priceValue,
            configurationProvider.getPairCurrencyBoundaryByCode(pair)?.minPrice!!,
            configurationProvider.getPairCurrencyBoundaryByCode(pair)?.maxPrice!!,
            true
        )

    }


    /**
     * The lower bound is the pair's minLotSize. The upper bound is the smaller of two values: what
     * the right balance buys at this price after the fee, and the pair's maxLotSize.
     */
    open fun validateBuyLimitAmount(v: String, price: String, fee: String): Boolean {

        // A missing price or fee fails without any message.
        if (price.isEmpty() || fee.isEmpty()) return false

        val amountBuyValue = if (v.isEmpty() || v.contentEquals(".")) 0.0f else v.toFloat()

        val minAmountBuyValue = configurationProvider.getPairProfileByCode(pair)?.minLotSize!!.toFloat()


        val maxAmountBuyValue = balanceProvider.getBalance(pair?.second)

        validateUtils.setCurrProfile(configurationProvider.getPairProfileByCode(pair))

        val buyMaxAmountBuyValue = validateUtils.buySymbol1AmountBySymbol2AmountWithFee(
            maxAmountBuyValue, price.toBigDecimal(), fee.toBigDecimal()
        ).toFloat()


        return isInRange(
            amountBuyValue,
            minAmountBuyValue,
            minOf(
                buyMaxAmountBuyValue,
                configurationProvider.getPairCurrencyBoundaryByCode(pair)?.maxLotSize!!
            ),
            false
        )

    }


    open fun validateSellLimitPrice(v: String): Boolean {
        val priceValue = if (v.isEmpty() || v.contentEquals(".")) 0.0f else v.toFloat()
        return isInRange(
            priceValue,
            configurationProvider.getPairCurrencyBoundaryByCode(pair)?.minPrice!!,
            configurationProvider.getPairCurrencyBoundaryByCode(pair)?.maxPrice!!,
            true
        )
    }


    open fun validateSellLimitAmount(v: String, price: String, fee: String): Boolean {

        if (price.isEmpty() || fee.isEmpty()) return false

        val amountSellValue = if (v.isEmpty() || v.contentEquals(".")) 0.0f else v.toFloat()
        val minAmountSellValue = configurationProvider.getPairProfileByCode(pair)?.minLotSize!!.toFloat()

        // A limit sell is capped by the left balance instead, with no price or fee involved.
        val maxAmountSellValue = balanceProvider.getBalance(pair?.first).toFloat()


        return isInRange(
            amountSellValue,
            minAmountSellValue,
            minOf(
                maxAmountSellValue,
                configurationProvider.getPairCurrencyBoundaryByCode(pair)?.maxLotSize!!
            ),
            false
        )
    }


    /**
     * A market buy amount is in the right currency: at least minLotSizeS2 and at most the right
     * balance, with no lot-size cap.
     */
    open fun validateBuyMarketAmount(v: String): Boolean {

        // Here empty text fails without a message, unlike the other checks, which treat it as 0.
        if (v.isEmpty() || v.contentEquals(".")) return false

        val amountValue = v.toFloat()

        val minAmountValue = configurationProvider.getPairProfileByCode(pair)?.minLotSizeS2!!.toFloat()
        val maxAmountValue = balanceProvider.getBalance(pair?.second).toFloat()

        return isInRange(
            amountValue,
            minAmountValue,
            maxAmountValue,
            false
        )
    }

    /**
     * A market sell amount is in the left currency, bounded like a limit sell.
     */
    open fun validateSellMarketAmount(v: String): Boolean {

        val amountValue = if (v.isEmpty() || v.contentEquals(".")) 0.0f else v.toFloat()
        val minAmountValue = configurationProvider.getPairProfileByCode(pair)?.minLotSize!!.toFloat()
        val maxAmountValue = balanceProvider.getBalance(pair?.first).toFloat()

        return isInRange(
            amountValue,
            minAmountValue,
            minOf(
                maxAmountValue,
                configurationProvider.getPairCurrencyBoundaryByCode(pair)?.maxLotSize!!
            ),
            false
        )

    }


    /**
     * Bounds are inclusive, and a maxValue of exactly 0 turns off the upper check. The maximum is
     * tested first, so a value that fails both reports only the maximum. Example: value 5, min 1,
     * max 0 passes; value 5, min 1, max 4 fails with the maximum message showing 4.00000.
     */
    internal fun isInRange(value: Float, minValue: Float, maxValue: Float, isPrice: Boolean): Boolean {
        Logr.d("Max value is $maxValue, min value is $minValue, value is $value")
        when {
            maxValue != 0.0f && value > maxValue -> {
                errorListener?.error(
                    constructErrorMessage(
                        maxValue,
                        isPrice,
                        true
                    )
                )
                return false
            }
            value < minValue -> {
                errorListener?.error(
                    constructErrorMessage(
                        minValue,
                        isPrice,
                        false
                    )
                )
                return false
            }
            else -> {
                return true
            }
        }
    }

    /**
     * Picks the message by price or amount and by maximum or minimum, and fills in the bound
     * formatted with %.5f, so 0.0001 appears with five decimals.
     */
    private fun constructErrorMessage(value: Float, isPrice: Boolean, isMax: Boolean): String = let {

        val key: Int = when {
            isPrice -> when {
                isMax -> R.string.error_maximum_price
                else -> R.string.error_minimum_price
            }
            else -> when {
                isMax -> R.string.error_maximum_amount
                else -> R.string.error_minimum_amount
            }
        }

        context.getString(key, String.format("%.5f", value))
    }
}
