/*
 * Lists the sort options as string resource ids and highlights the chosen one. Each click on a row
 * stores that row's position as selected and redraws the whole list. The selected row is then
 * marked activated and drawn in the bold font, while the others get the regular font.
 */
package io.cex.cex.ui.market.own

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import io.cex.cex.R
import io.cex.cex.ui.utils.ReactiveAdapter

class SortAdapter : ReactiveAdapter<Int, SortHolder>() {

    /**
     * The selected position starts at the first option.
     */
    var selected = 0

    init {
        onClickObservable.subscribe {
            selected = it.position
            // Redraws every row, so the row selected before also loses its highlight.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SortHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.isActivated = position == selected

        val font = if (position == selected) R.font.open_sans_bold else R.font.open_sans_regular
        holder.containerView.findViewById<TextView>(R.id.tvTitle).typeface =
            ResourcesCompat.getFont(holder.containerView.findViewById<TextView>(R.id.tvTitle).context, font)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.sort_item_view, parent, false)
            .let { SortHolder(it) }

}
