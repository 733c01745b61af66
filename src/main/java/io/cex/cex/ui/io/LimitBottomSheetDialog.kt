/*
 * Shows a bottom sheet of transaction limits for one currency. The fragment arguments must carry a
 * serialized LimitReport under "report" and a currency code under "currency". onViewCreated
 * injects session storage, sets the currency icon and fills each field from the report's daily,
 * monthly, account-wide and available figures. Limits pass through orUnlimited before display.
 */
package io.cex.cex.ui.io

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.app.utils.CurrencyShortener
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.models.LimitReport
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.dialog_limits.*
import java.util.Locale
import javax.inject.Inject

class LimitBottomSheetDialog : BottomSheetDialogFragment() {

    @Inject lateinit var sharedSessionDataStorage: SharedSessionDataStorage

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_limits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs first because sharedSessionDataStorage is read further down in this
        // method.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws without a bundle, and a missing currency fails at the non-null
        // assertion below.
        val report = requireArguments().getSerializable("report") as LimitReport
        val currency = requireArguments().getString("currency")
        val sign = CurrencyShortener.shortSign(currency)

        val ofWord = valueString(R.string.all_of)

        val currencyProfile = findCurrencyProfile(currency!!)
        dlIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, currencyProfile.icon, null))
        currencyProfile.loadIcon(dlIcon)

        // The limit type row is hidden for any currency whose profile is not fiat.
        if (!sharedSessionDataStorage.getCurrencyProfileSymbol(currency).fiat) dlLimitType.show(false)

        dlDailyTransactionValue.text = "${report.daily.txCount} $ofWord ${orUnlimited(report.daily.maxTxCount)}"

        // Usage is fixed to two decimals with an English locale, so the separator is a dot
        // whatever the device locale.
        dlDailyLimitUsedValue.text = "${"%.2f".format(Locale.ENGLISH, report.daily.usage)} $sign $ofWord ${orUnlimited(report.daily.of, sign)}"
        dlMonthlyLimitUsedValue.text = "${"%.2f".format(Locale.ENGLISH, report.monthly.usage)} $sign $ofWord ${orUnlimited(report.monthly.of, sign)}"

        dlAccountDailyLimitUsedValue.text = "${"%.2f".format(Locale.ENGLISH, report.accDaily.usage)} $sign $ofWord ${orUnlimited(report.accDaily.of, sign)}"
        dlAccountMonthlyLimitUsedValue.text = "${"%.2f".format(Locale.ENGLISH, report.accMonthly.usage)} $sign $ofWord ${orUnlimited(report.accMonthly.of, sign)}"

        dlAvailableValue.text = orUnlimited(report.maxToPay, sign)

        dlBtnOk.onClick { dismiss() }
    }

    /**
     * A negative count means no limit; for example, -1 gives "∞" and 5 gives "5".
     */
    private fun orUnlimited(value: Int): String = if (value < 0) "∞" else value.toString()
    /**
     * The same rule applies to amounts, checked on the truncated integer. For example, 250 with
     * code "X" gives "250.00 X", and a null code drops the suffix.
     */
    private fun orUnlimited(value: Number, currencyCode: String?): String {
        if (value.toInt() < 0) return "∞"
        return if (currencyCode == null) "%.2f".format(Locale.ENGLISH, value.toFloat())
        else "%.2f $currencyCode".format(Locale.ENGLISH, value.toFloat())
    }
}
