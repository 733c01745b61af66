/*
 * A small bold, centred, all-caps text badge whose label and background tint show a card's
 * verification status. The init block fixes the look and sets a background drawable. setStatus
 * then tints that drawable and picks the label by matching the status string. Any string it does
 * not list shows as not verified.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import io.cex.cex.R
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString

class CardStatus @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(ctx, attrs, defStyleAttr) {

  init {
    // setPadding takes raw pixels, so this vertical padding does not scale with screen density.
    setPadding(0, 14, 0, 14)
    gravity = Gravity.CENTER
    // The textSize property setter reads 9F as sp.
    textSize = 9F
    isAllCaps = true
    typeface = Typeface.DEFAULT_BOLD
    background = ContextCompat.getDrawable(ctx, R.drawable.card_status_background)
  }

  fun setStatus(status: String) {
    when (status) {
      "pending" -> {
        text = valueString(R.string.card_status_pending)
        setTextColor(valueColor(R.color.text_white))
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.yellow)
      }
      "expiring" ->
        with(valueString(R.string.card_status_verified)) {
          // Inside with, this is the label string, while setTextColor and backgroundTintList still
          // resolve to the view.
          text = this
          setTextColor(valueColor(R.color.text_white))
          backgroundTintList = ContextCompat.getColorStateList(context, R.color.icon_green)
        }
      "approved" ->
        with(valueString(R.string.card_status_verified)) {
          text = this
          setTextColor(valueColor(R.color.text_white))
          backgroundTintList = ContextCompat.getColorStateList(context, R.color.icon_green)
        }
      "expired" -> with(valueString(R.string.card_status_expired)) {
        text = this
        setTextColor(valueColor(R.color.text_white))
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.app_grey_light_30)
      }
      else -> with(valueString(R.string.card_status_not_verified)) {
        text = this
        setTextColor(valueColor(R.color.text_white))
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.red_normal)
      }
    }
  }
}
