/*
 * Shows the outcome of a finished currency conversion, reading every value from the exchangeResult
 * held by the injected convert provider. onCreate injects the dependencies, inflates the layout,
 * then fills the title, the target-currency icon, both amounts and a combined fee line. A null
 * exchangeResult or field leaves the matching text empty instead of failing. The close button only
 * finishes the activity.
 */
package io.cex.cex.ui.finance.convert

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IConvertProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.views.ImageWithStatus
import kotlinx.android.synthetic.main.activity_convertation_ok.*
import java.math.BigDecimal
import javax.inject.Inject

class ConvertSuccessActivity : BaseActivity() {

    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    @Inject
    lateinit var userCredentialStorage: CredentialStorage

    @Inject
    lateinit var convertProvider: IConvertProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before the provider fields are read below, or the lateinit access
        // throws.
        App.getConvertComponent().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_convertation_ok)

        tvTitle.text = HtmlCompat.fromHtml(
            getString(R.string.convert_result, convertProvider.exchangeResult?.symbolFrom, convertProvider.exchangeResult?.symbolTo),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // With no result, an empty symbol is passed on to the currency-profile lookup.
        val currencyToShortName = convertProvider.exchangeResult?.symbolTo ?: ""

        // The status view gets the profile's image resource, and the profile's icon is also loaded
        // into its inner ImageView.
        val (_, imageRes) = findCurrencyProfile(currencyToShortName)
        (awraIcon as ImageWithStatus).image = imageRes

        val toCurrencyProfile = findCurrencyProfile(currencyToShortName)

        toCurrencyProfile.loadIcon(awraIcon.findViewById<ImageView>(R.id.ivImage))

        currencyTo.text = convertProvider.exchangeResult?.amountTo
        toCurr.text = convertProvider.exchangeResult?.symbolTo

        fromCurrency.text = convertProvider.exchangeResult?.amountFrom
        fromCurrencyCurr.text = convertProvider.exchangeResult?.symbolFrom

        // Fee amounts grouped by currency and summed per currency
        val totals = convertProvider.exchangeResult?.orders?.let { orders ->
            orders.fold(
                mutableMapOf<String, MutableList<String>>()
            ) { acc, order ->
                acc.getOrPut(order.symbol2) { mutableListOf() }.add(order.feeAmount)
                // mutableMapOf keeps first-seen order, so currencies show in the order they first
                // appear in orders. Fees are summed as BigDecimal, and a non-numeric feeAmount throws
                // NumberFormatException. Example: USD fees "0.1" and "0.2" plus BTC "0.001" give
                // [(USD, 0.3), (BTC, 0.001)].
                acc
            }
        }?.mapValues { it.value.fold(BigDecimal.ZERO) { sum, value -> sum + value.toBigDecimal() } }?.toList()

        // Fee totals are joined with " + ", and each currency code is drawn grey. toPlainString
        // keeps a fee of 0.00000001 from turning into 1E-8 before formatting.
        feeCurr.text = Html.fromHtml(
            totals?.joinToString(" + "){
                configurationProvider.formatAmount(it.second.toPlainString(), it.first) + " <font color='#7D93B3'>" + it.first + "</font>"
            }.orEmpty()
        )

        // Closing finishes this screen only.
        awraBtnClose.onClick {
            finish()
        }
    }
}
