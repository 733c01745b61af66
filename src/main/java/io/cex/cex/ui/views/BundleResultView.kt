/*
 * Shows a bundle result: the icon found for a currency symbol and a status icon that follows
 * isSuccess.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import io.cex.cex.R
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon

import kotlinx.android.synthetic.main.view_bundle_result.view.*

class BundleResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

  init {
    inflate(context, R.layout.view_bundle_result, this)
  }

  fun setSymbol(symbol: String) {
    val profile = findCurrencyProfile(symbol)
    profile.loadIcon(ivBundleResultSymbol)
  }

  var isSuccess: Boolean = true
    set(value) {
      // The initial true never passes through this setter, so the status image changes only once a
      // value is assigned.
      ivBundleResultStatus.setImageResource(if (value) R.drawable.ic_status_success else R.drawable.ic_status_error)
      field = value
    }

  // @JvmName avoids a clash with the setSuccess setter the property already generates.
  @JvmName("successOf") fun setSuccess(success: Boolean) { isSuccess = success }
}
