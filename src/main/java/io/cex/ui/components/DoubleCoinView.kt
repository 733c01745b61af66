/*
 * Frame that inflates a two-image layout into itself and exposes both image views, so callers set
 * the background and foreground coin images directly.
 */
package io.cex.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

class DoubleCoinView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val backgroundCoin: ImageView
    private val foregroundCoin: ImageView

    init {
        // Attaching to this frame makes the lookups below search the inflated children.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_double_coin, this, true)

        backgroundCoin = contentView.findViewById(R.id.backgroundCoin)
        foregroundCoin = contentView.findViewById(R.id.foregroundCoin)
    }

    fun backView() = backgroundCoin

    fun frontView() = foregroundCoin
}
