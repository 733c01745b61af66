/*
 * Shows a chosen coin as one rounded horizontal row: an icon, a one-line text and an arrow, all
 * built in code. set() is the only method that changes what is shown. It may replace the styled
 * prefix, rebuilds the text from the prefix and the coin, sets the icon, and then fires
 * onCoinChanged. The prefix keeps its value between calls, so a later set() without an action
 * still shows the earlier prefix.
 */
package io.cex.cex.ui.finance.convert

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.loadIcon

class CoinTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val icon: ImageView
    private val text: TextView
    private val arrow: ImageView

    /**
     * Called at the end of every set() with the coin argument, not with the displayed text.
     */
    var onCoinChanged: ((String) -> Unit)? = null

    var prefix: CharSequence = ""
        set(value) {
            // Blank input is stored as empty, so set() adds neither a prefix nor the space after
            // it.
            field = if (value.isBlank()) "" else value
        }

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        background = ContextCompat.getDrawable(context, R.drawable.selector_input_symbols_round)

        icon = ImageView(context).apply {
            // These sizes and margins are raw pixels, not dp.
            layoutParams = LayoutParams(56, 56).apply {
                setMargins(24, 8, 8, 8)
            }
        }

        text = TextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.TextViewWhite_14sp_Normal)

            // -1 is MATCH_PARENT, and weight 1f gives the text the width left over by the icon and
            // the arrow, so long text is cut with an ellipsis at the end.
            layoutParams = LayoutParams(-1,-1,1f).apply {
                setMargins(8,8,8,8)
            }
            gravity = Gravity.CENTER_VERTICAL
            setPadding(8,4,8,4)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        arrow = ImageView(context).apply {
            layoutParams = LayoutParams(-2, -2).apply {
                setMargins(8,8,30,8)
            }
        }
        addView(icon)
        addView(text)
        addView(arrow)

        arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_selector))
    }

    fun set(coin: String, info: Info, action: String? = null) {
        // Only a non-blank action replaces the prefix; a null or blank action leaves the previous
        // prefix in place.
        if (action?.isNotBlank() == true)
            this.prefix = SpannableString(action).apply {
                setSpan(TextAppearanceSpan(context, R.style.TextViewGray70_14sp_Normal), 0, action.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

        val coinSpannable = SpannableString(coin).apply {
            setSpan(TextAppearanceSpan(context, R.style.TextViewWhite_14sp), 0, coin.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // With prefix "Sell" and coin "BTC" this shows "Sell BTC", gray then white; with an empty
        // prefix it shows only "BTC".
        text.setText(SpannableStringBuilder().apply {
            if (this@CoinTextView.prefix.isNotEmpty())
                append(this@CoinTextView.prefix).append(" ")
            append(coinSpannable)
        })

        // The drawable from info.icon is set first, and then info.loadIcon is called on the same
        // view.
        icon.setImageDrawable(ContextCompat.getDrawable(context, info.icon))
        info.loadIcon(icon)

        // Runs after the view has been updated, so a listener that reads coin() sees the new text.
        this.onCoinChanged?.invoke(coin)
    }

    /**
     * Returns the whole displayed text, so with prefix "Sell" it gives "Sell BTC", not "BTC".
     */
    fun coin() = text.text.toString()
}
