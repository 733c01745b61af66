/*
 * Bottom sheet that asks the user to confirm a conversion and shows the amount, the estimated
 * result and the fees. The amount and its currency come from the fragment arguments. The estimate
 * and the fees are read from the injected convert provider's current exchangeResult, so that
 * result must be set before the sheet opens. The confirm button runs confirmFunction and then
 * closes the sheet.
 */
package io.cex.cex.ui.finance.convert

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import java.math.BigDecimal
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IConvertProvider
import javax.inject.Inject

class ConvertConfirmationBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Must be assigned before the user taps confirm; otherwise
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var confirmFunction: () -> Unit
    @Inject lateinit var convertProvider: IConvertProvider
    @Inject lateinit var configurationProvider: IConfigurationProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.convert_confirmation_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection has to happen here, before the providers below are read.
        App.getConvertComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        // Throws IllegalStateException if the fragment was shown without an arguments bundle.
        val args = requireArguments()

        view.findViewById<TextView>(R.id.amount).text = Html.fromHtml("${args.getString("amount","")} <font color='#7D93B3'>${args.getString("amountCurr","")}</font>")

        // amountTo falls back to empty when there is no result. The fee line below groups orders
        // by symbol2 and adds their fees as BigDecimal. For example, BTC fees of 0.1 and 0.2 plus
        // a EUR fee of 1.5 give two parts, 0.3 BTC and 1.5 EUR, each formatted by formatAmount.
        view.findViewById<TextView>(R.id.estimated).text =
            Html.fromHtml("${convertProvider.exchangeResult?.amountTo.orEmpty()} <font color='#7D93B3'>${arguments?.getString("estimatedCurr", "")}</font>")

        // Fees summed per currency, joined with " + "
        view.findViewById<TextView>(R.id.fee).text = Html.fromHtml("${convertProvider.exchangeResult?.orders?.groupBy { it.symbol2 }
            ?.mapValues { it.value.map { it.feeAmount } }
            ?.mapValues { it.value.fold(BigDecimal.ZERO) { acc, fee -> acc + BigDecimal(fee.toString()) } }
            ?.toList()?.joinToString(" + ") { "${configurationProvider.formatAmount(it.second.toPlainString(), it.first)} <font color='#7D93B3'>${it.first}</font>" }.orEmpty()
        }")

        // Cancel only closes the sheet and does not run the callback.
        requireView().findViewById<View>(R.id.ddaCancel).onClick { dismiss() }
        // The callback runs before dismiss, while the fragment is still attached.
        requireView().findViewById<View>(R.id.ddaDelete).onClick { confirmFunction(); dismiss() }
    }
}
