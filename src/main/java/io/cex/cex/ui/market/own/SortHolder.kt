/*
 * Shows one sort option by resolving the item's string resource id into the row's title text.
 */
package io.cex.cex.ui.market.own

import android.view.View
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.ui.utils.Holder
import io.cex.cex.ui.utils.valueString
import kotlinx.android.extensions.LayoutContainer

class SortHolder(override val containerView: View) : Holder<Int>(containerView), LayoutContainer {

    /**
     * Item is a string resource id, not a position.
     */
    override fun bind(item: Int) {
        (containerView.findViewById(R.id.tvTitle) as TextView).text = item.valueString()
    }

}
