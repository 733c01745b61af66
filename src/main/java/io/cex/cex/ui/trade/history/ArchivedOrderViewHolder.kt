/*
 * Binds one archived trade order to a row of the order-history list. bindData is the entry point.
 * It makes the fee and total fields visible again, sets the status icon and text, the colored
 * title, the order id and the date. It then works out a profit hint from the last market price and
 * fills amount, price, fee and total according to transaction type and status. Numbers pass
 * through format, formatPrice and formatTotal, which take decimal places from the injected
 * configuration provider and gray the trailing currency symbol. Label strings and icons are
 * resolved once per holder and reused on every bind.
 */
package io.cex.cex.ui.trade.history

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.ArchivedOrder
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

/**
 * RecyclerView reuses this holder for different orders, so bindData must reset every optional view
 * a previous bind may have changed. handleEmptyFields(true) and hiding reOrder do that.
 */
class ArchivedOrderViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Filled by the inject call in init. Every formatting method and the profit step read it, so
     * none may run before construction finishes.
     */
    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    /**
     * Pattern used only for display. No time zone is set on it, so the UTC instant from parseDate
     * is shown in the device's default zone.
     */
    private var simpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US)
    /**
     * Title prefixes picked by updateLabel. Market or limit depends on whether the order has a
     * price.
     */
    private var sellLimit: String = containerView.resources.getString(R.string.sell_limit)
    private var sellMarket: String = containerView.resources.getString(R.string.sell_market)
    private var buyLimit: String = containerView.resources.getString(R.string.buy_limit)
    private var buyMarket: String = containerView.resources.getString(R.string.buy_market)
    /**
     * Icons swapped by updateStatus. A null drawable here makes setImageDrawable clear the icon.
     */
    private val closeImage: Drawable?
    private val checkImage: Drawable?

    init {
        // Must come before anything that touches configurationProvider.
        App.getTradeComponent().inject(this)

        // Only the close icon is tinted white at load time. The check icon keeps the colors of its
        // resource.
        closeImage = ResourcesCompat.getDrawable(
            containerView.findViewById<ImageView>(R.id.ihIcon).resources,
            R.drawable.ic_blue_close,
            null
        )?.apply { DrawableCompat.setTint(this, valueColor(R.color.white)) }

        checkImage = ResourcesCompat.getDrawable(
            containerView.findViewById<ImageView>(R.id.ihIcon).resources,
            R.drawable.ic_white_check,
            null
        )
    }

    /**
     * Builds the pattern "%.0Nf %s", where N is the pair's pricePrecision. Precision 2 gives
     * "%.02f", which is two decimals. A missing profile gives "%.00f", which is no decimals.
     */
    private fun formatPrice(pair: Pair<String, String>, price: String): SpannableString {
        return format(
            pair.second, price,
            "%.0" + (configurationProvider.getPairProfileByCode(android.util.Pair(pair.first, pair.second))?.pricePrecision?.toString() ?: "0") + "f %s"
        )
    }

    /**
     * Same pattern, but the decimals come from the quote currency's precision (pair.second), not
     * from the pair profile.
     */
    private fun formatTotal(pair: Pair<String, String>, price: String): SpannableString {
        return format(
            pair.second,
            price,
            "%.0" + (configurationProvider.getCurrencyProfileByCode(pair.second)?.precision?.toString() ?: "0") + "f %s"
        )
    }

    /**
     * The default pattern uses the precision of symbol itself; amounts and fees rely on it. Empty
     * input becomes "- SYM" and skips number formatting. Otherwise the text is parsed as
     * BigDecimal first and Float second. Because the pattern ends in " %s", the span colors
     * exactly the last symbol.length characters. Example: "0.5", "BTC", precision 8 gives
     * "0.50000000 BTC", and the last 3 characters turn gray.
     */
    private fun format(
        symbol: String,
        price: String,
        format: String = "%.0" + (configurationProvider.getCurrencyProfileByCode(symbol)?.precision?.toString() ?: "0") + "f %s"
    ): SpannableString {
        val value = orDash(price)
        return (if (value == "-") "$value $symbol" else String.format(Locale.ENGLISH, format, value.toBigDecimalOrNull() ?: value.toFloat(), symbol)).let { text ->
            SpannableString(text).apply {
                setSpan(
                    ForegroundColorSpan(valueColor(R.color.gray_70)),
                    length - symbol.length,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Becomes true when bindData leaves the profit hint on reOrder visible, and false otherwise.
     */
    var activeHint = false

    fun bindData(order: ArchivedOrder, lastPrice: String?) {
        Logr.d("Archived order: $order")

        // These -1 values keep profitValue non-positive unless lastPrice and amount are both
        // present, so the hint stays hidden in that case.
        var profitPercent = -1
        var profitValue = -1.0f

        // Undoes the hiding done by a previous bind of a canceled order.
        handleEmptyFields(true)

        val status = order.status
        updateStatus(status)

        val type = order.type
        val price = order.price
        val symbol1 = order.symbol1
        val symbol2 = order.symbol2

        updateLabel(type, price, symbol1, symbol2)

        containerView.findViewById<TextView>(R.id.ihOrderId)
            .setText(valueString(R.string.order_id, order.orderID))

        containerView.findViewById<TextView>(R.id.ihDate)
            .setText(order.lastTxTime?.let { time -> parseDate(time)?.let { date -> simpleDateFormat.format(date) } })

        if (lastPrice != null && !order.amount.isNullOrEmpty()) {

            // A market order has no price, so the average fill price is total / amount. Example:
            // total "100" and amount "4" give 25.
            val orderPrice = if (!order.price.isNullOrEmpty()) order.price.toFloat() else order.total.toFloat() / order.amount.toFloat()

            // toInt truncates toward zero. Example: last price 27 against 25 gives 2*100/25 = 8.
            // profitValue then uses this truncated percent: 8 * total 100 / 100 = 8.0.
            profitPercent = ((lastPrice.toFloat() - orderPrice) * 100 / orderPrice).toInt()

            profitValue = profitPercent * order.total.toFloat() / 100.0F
        }

        // Hidden by default, so a recycled row never keeps an earlier order's hint.
        containerView.findViewById<View>(R.id.reOrder).show(false)

        // Profit hint is shown only for transaction types 100 and 101
        if (profitValue > 0 && (order.transactionType == 100 || order.transactionType == 101)) {

            containerView.findViewById<View>(R.id.reOrder).show(true)

            var profit = "$profitPercent%"

            // A fiat quote currency shows an absolute amount with two decimals, for example "8.00
            // USD". Any other currency keeps the percent text. String.format here uses the default
            // locale, so the decimal separator can differ from the English-formatted fields.
            val fiat = configurationProvider.getCurrencyProfileByCode(order.symbol2).fiat

            if (fiat)
                profit = String.format("%.2f", profitValue) + " ${order.symbol2}"

            containerView.findViewById<TextView>(R.id.reOrder).text =
                valueString(R.string.history_profit, profit)
            containerView.findViewById<TextView>(R.id.reOrder)
                .setBackgroundColor(valueColor(R.color.green_active))
        }

        // Read from the view after both branches, so it matches what is actually displayed.
        activeHint = containerView.findViewById<View>(R.id.reOrder).visibility == View.VISIBLE

        // Only types 100, 201, 202 and 101 write amount, price, fee and total.
        when (order.transactionType) {
            100 -> {
                // For "cd" and "d" all four figures are shown. For "pc" and "c" only amount and
                // price are shown, and the fee and total are hidden. For "pc" the amount is the
                // unfilled remainder.
                when (status) {
                    "cd" -> {
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, orDash(order.amount)))
                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        containerView.findViewById<TextView>(R.id.ihFee)
                            .setText(format(symbol2, order.fee))
                        containerView.findViewById<TextView>(R.id.ihTotal)
                            .setText(formatTotal(symbol1 to symbol2, calculateTotal(order)))
                    }

                    "pc" -> {
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, order.remains))
                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        handleEmptyFields(false)
                    }

                    "c" -> {
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, order["amount"]!!))

                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        handleEmptyFields(false)
                    }
                    "d" -> {
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, order.amount))

                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        containerView.findViewById<TextView>(R.id.ihFee)
                            .setText(format(symbol2, order.fee))

                        containerView.findViewById<TextView>(R.id.ihTotal)
                            .setText(formatTotal(symbol1 to symbol2, calculateTotal(order)))
                    }
                }
            }

            201 -> {
                when (status) {
                    "cd" -> {
                        // For type 201 with "cd", the shown amount is the executed part, amount
                        // minus remains, computed with BigDecimal. Example: 1.5 - 0.4 gives 1.1.
                        // orDash turns the BigDecimal into text.
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, orDash(order.amount.toBigDecimal() - order.remains.toBigDecimal())))
                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        containerView.findViewById<TextView>(R.id.ihFee)
                            .setText(format(symbol2, order.fee))
                        containerView.findViewById<TextView>(R.id.ihTotal)
                            .setText(formatTotal(symbol1 to symbol2, calculateTotal(order)))
                    }

                    "pc" -> {
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, order.remains))
                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        handleEmptyFields(false)
                    }

                    "c" -> {
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, order["amount"]!!))

                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        handleEmptyFields(false)
                    }

                    "d" -> {
                        containerView.findViewById<TextView>(R.id.ihAmount)
                            .setText(format(symbol1, order.amount ?: "-"))

                        containerView.findViewById<TextView>(R.id.ihPrice)
                            .setText(formatPrice(symbol1 to symbol2, price))

                        containerView.findViewById<TextView>(R.id.ihFee)
                            .setText(format(symbol2, order.fee))

                        containerView.findViewById<TextView>(R.id.ihTotal)
                            .setText(formatTotal(symbol1 to symbol2, calculateTotal(order)))
                    }
                }
            }

            // Both types share one layout. Only status "d" shows figures.
            202, 101 -> {
                when (status) {
                    "d" -> {
                        if (order.amount != null) {

                            containerView.findViewById<TextView>(R.id.ihAmount)
                                .setText(format(symbol1, order.amount))

                            // The price is derived as total / amount in Float and then rounded by
                            // formatPrice to pricePrecision. Example: 100 / 4 gives "25.0".
                            containerView.findViewById<TextView>(R.id.ihPrice)
                                .setText(formatPrice(symbol1 to symbol2, (order.total.toFloat() / order.amount.toFloat()).toString()))

                            containerView.findViewById<TextView>(R.id.ihFee)
                                .setText(format(symbol2, order.fee))

                            containerView.findViewById<TextView>(R.id.ihTotal)
                                .setText(formatTotal(symbol1 to symbol2, calculateTotal(order)))
                        } else {
                            // Plain dashes with no symbol. Fee and total stay visible because
                            // bindData began with handleEmptyFields(true).
                            containerView.findViewById<TextView>(R.id.ihAmount).text = "-"
                            containerView.findViewById<TextView>(R.id.ihPrice).text = "-"
                            containerView.findViewById<TextView>(R.id.ihFee).text = "-"
                            containerView.findViewById<TextView>(R.id.ihTotal).text = "-"
                        }
                    }
                    else -> {
                        // Any status other than "d" shows dashes for amount and price and hides
                        // fee and total.
                        containerView.findViewById<TextView>(R.id.ihAmount).text = "-"
                        containerView.findViewById<TextView>(R.id.ihPrice).text = "-"
                        handleEmptyFields(false)
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE, not GONE, so the labels and values keep their layout space and the rows keep a
     * steady shape.
     */
    private fun handleEmptyFields(visible: Boolean) {
        containerView.findViewById<TextView>(R.id.ihFee).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        containerView.findViewById<TextView>(R.id.ihFeeLabel).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        containerView.findViewById<TextView>(R.id.ihTotal).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        containerView.findViewById<TextView>(R.id.ihTotalLabel).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun calculateTotal(order: ArchivedOrder): String {
        val total = order.total
        // The fee is looked up under a key built from the quote symbol, for example "f:USD:cds".
        val fee = order["f:" + order.symbol2 + ":cds"]
        // If total or fee is missing, the result is "0", which formatTotal shows as zero in the
        // quote currency's precision.
        return if (!TextUtils.isEmpty(total) && !TextUtils.isEmpty(fee)) {
            val feeFloat = fee!!.toFloat()
            val totalFloat = total.toFloat()
            // A buy adds the fee to the total as a Float sum, for example 100 + 0.25 = "100.25". A
            // sell returns the total text unchanged.
            if ("buy" == order.type)
                (feeFloat + totalFloat).toString()
            else
                total
        } else {
            "0"
        }
    }

    private fun updateStatus(status: String) {
        // "pc" and "c" get the tinted close icon and the canceled text. "cd" gets the check icon
        // with the partial text. Every other status, including "d", counts as completed.
        when (status) {
            "pc", "c" -> {
                containerView.findViewById<ImageView>(R.id.ihIcon).setImageDrawable(closeImage)
                containerView.findViewById<TextView>(R.id.ihStatus)
                    .setText(valueString(R.string.transaction_status_canceled))
            }
            "cd" -> {
                containerView.findViewById<ImageView>(R.id.ihIcon).setImageDrawable(checkImage)
                containerView.findViewById<TextView>(R.id.ihStatus)
                    .setText(valueString(R.string.transaction_status_partial))
            }
            else -> {
                containerView.findViewById<ImageView>(R.id.ihIcon).setImageDrawable(checkImage)
                containerView.findViewById<TextView>(R.id.ihStatus)
                    .setText(valueString(R.string.transaction_status_completed))
            }
        }
    }

    private fun updateLabel(type: String, price: String?, symbol1: String, symbol2: String) {
        // An empty or null price selects the market label, and a present price selects the limit
        // label. Any type other than "buy" or "sell" throws, and the exception propagates out of
        // bindData.
        val transactionType = when (type) {
            "buy" -> {
                if (price.isNullOrEmpty()) {
                    buyMarket
                } else {
                    buyLimit
                }
            }
            "sell" -> {
                if (price.isNullOrEmpty()) {
                    sellMarket
                } else {
                    sellLimit
                }
            }
            else -> throw IllegalStateException("Unknown type")
        }
        // Both spans cover only the leading type label, so "SYM1/SYM2" keeps the default style.
        // The label is green for buy and red for sell.
        containerView.findViewById<TextView>(R.id.ihTitle).text = SpannableString("$transactionType $symbol1/$symbol2").apply {
            setSpan(
                ForegroundColorSpan(
                    valueColor(
                        if ("buy" == type) {
                            R.color.green_normal
                        } else {
                            R.color.red_normal
                        }
                    )
                ),
                0,
                transactionType.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                transactionType.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Works on the toString of any value, so a BigDecimal and a String are handled the same way.
     * Only empty text becomes "-".
     */
    private fun orDash(value: Any): String {
        return if (TextUtils.isEmpty(value.toString())) {
            "-"
        } else {
            value.toString()
        }
    }

    @Suppress("SameParameterValue")
    private fun parseDate(time: String): Date? {
        return try {
            // A new parser is created on each call, and it reads the input as UTC.
            // DateFormat.parse(String) needs only the leading text to match the pattern, so
            // trailing characters after the seconds are ignored. A mismatch at the start raises
            // ParseException, and the method returns null.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).run {
                timeZone = TimeZone.getTimeZone("UTC")
                parse(time)
            }
        } catch (e: ParseException) {
            //The time format doesn't seem to match
            null
        }
    }

}
