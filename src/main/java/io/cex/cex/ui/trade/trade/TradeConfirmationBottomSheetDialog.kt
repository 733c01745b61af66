/*
 * Bottom sheet that asks the user to confirm a buy or sell order. It reads the title, price,
 * amount, fee, total and estimate from its arguments, hides each row whose value is empty and
 * colours the first word of each shown value. The caller must set confirmFunction before confirm
 * is tapped, while cancelFunction is optional. Each button runs its callback and then dismisses
 * the sheet.
 */
package io.cex.cex.ui.trade.trade

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString
import kotlinx.android.synthetic.main.dialog_trade_total.*

class TradeConfirmationBottomSheetDialog : BottomSheetDialogFragment() {

  // Tapping confirm before this is assigned throws UninitializedPropertyAccessException.
  lateinit var confirmFunction: () -> Unit
  // JvmName gives this setter its own JVM name so it does not clash with the property's generated
  // setter.
  @JvmName("setConfirmFunctionOf") fun setConfirmFunction(function: () -> Unit) { confirmFunction = function }
  var cancelFunction: (() -> Unit)? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.dialog_trade_total, container, false)!!
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val confirmTitle = arguments?.getInt("confirmTitle")
    dttBtnConfirm.text = confirmTitle?.let { valueString(it) }
    // Only all_buy and all_sell are accepted; missing arguments or a missing key (getInt gives 0)
    // throw here.
    when (confirmTitle) {
      R.string.all_buy -> dttBtnConfirm.background = ResourcesCompat
              .getDrawable(resources, R.drawable.selector_btn_bg_mb1_3, null)
      R.string.all_sell -> dttBtnConfirm.background = ResourcesCompat
              .getDrawable(resources, R.drawable.selector_btn_bg_mb1_5, null)
      else -> throw IllegalArgumentException("illegal title")
    }


    dttTitle.text = arguments?.getString("title")

    // The !! fails only when arguments is null, since getString with a default returns "" for a
    // missing key.
    val price = arguments?.getString("price", "")!!
    fulfill(price, dttPriceSection, dttPriceValue)

    val amount = arguments?.getString("amount", "")!!
    fulfill(amount, dttAmountSection, dttAmountValue)

    // An empty fee becomes null, so no " %" suffix is added and its row is hidden; "0.25" shows as
    // "0.25 %".
    val fee = arguments?.getString("fee", "")?.let { if (it.isEmpty()) null else it }
    fulfill(fee?.let { "$it %" } ?: "", dttFeeSection, dttFeeValue)

    val total = arguments?.getString("total", "")!!
    fulfill(total, dttTotalSection, dttTotalValue)

    val estimated = arguments?.getString("estimated", "")!!
    fulfill(estimated, dttEstimatedLayout, dttEstimatedValue)


    dttBtnConfirm.onClick {
      confirmFunction()
      dismiss()
    }
    dttBtnCancel.onClick {
      cancelFunction?.invoke()
      dismiss()
    }
  }

  private fun fulfill(value: String, parent: View, label: TextView) {
    if (value.isEmpty()) parent.show(false)
    else {
      val spannable = SpannableStringBuilder(value)
      // Only the text before the first space is coloured, so in "0.25 %" just "0.25" turns white.
      spannable.setSpan(ForegroundColorSpan(valueColor(R.color.white)), 0, value.split(" ")[0].length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      label.text = spannable
    }
  }
}
