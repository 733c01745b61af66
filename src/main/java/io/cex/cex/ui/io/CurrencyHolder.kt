/*
 * Binds one currency pair into the item_finance row: the code, the full name and the icon.
 */
package io.cex.cex.ui.io

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.loadIcon
import io.cex.cex.ui.utils.Holder
import kotlinx.android.extensions.LayoutContainer

class CurrencyHolder(
    override val containerView: View
) : Holder<Pair<String, Info>>(containerView), LayoutContainer {
    override fun bind(item: Pair<String, Info>) {
        val key = item.first
        val info = item.second

        // The static resource is set first, and then loadIcon is given the same ImageView.
        containerView.findViewById<ImageView>(R.id.icon).setImageResource(info.icon)
        info.loadIcon(containerView.findViewById<ImageView>(R.id.icon))
        containerView.findViewById<TextView>(R.id.code).text = key
        containerView.findViewById<TextView>(R.id.name).text = info.fullName
    }
}
