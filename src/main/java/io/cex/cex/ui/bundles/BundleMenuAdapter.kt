/*
 * Lists strings as selectable buttons in a RecyclerView, with an optional title row at position 0
 * that shifts every item down by one. The adapter keeps one selected position and the view last
 * bound or clicked at it. A click moves the highlight to the clicked button and emits the position
 * and string on onClickObservable.
 */
package io.cex.cex.ui.bundles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.Click
import io.cex.cex.ui.utils.Holder
import io.cex.cex.ui.utils.ReactiveAdapter

class BundleMenuAdapter(val title: String?) : ReactiveAdapter<String, Holder<String>>() {

    private var selectedView: View? = null
    private var selectedPosition = 1

    init {
        // Adapter positions are used, so with a title the second list item starts selected. For
        // example, title "T" and list [a, b, c] give rows T, a, b, c, and b is selected.
        selectedPosition = if (title == null) 0 else 2
    }

    // View type 0 is the title row, 1 is a bundle button
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<String> {
        val viewHolder: Holder<String>
        val view: View
        when (viewType) {
            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.partial_bundle_title, parent, false)
                viewHolder = BundleTitleHolder(view)
            }

            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_bundle_button, parent, false)
                viewHolder = BundleMenuHolder(view)
            }
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the title only when a title exists; otherwise every row is a button.
        return if (position == 0 && title != null)
            0
        else
            1
    }

    override fun onBindViewHolder(holder: Holder<String>, position: Int) {
        // The click lambda captures this position and item as they are at bind time.
        val realPosition = holder.adapterPosition
        when (holder) {
            is BundleTitleHolder -> {
                (holder.itemView as TextView).text = title
            }

            is BundleMenuHolder -> {
                // Subtracting one skips the title row, so position 2 maps to list[1].
                val item = list[realPosition - if (title == null) 0 else 1]
                holder.btnSymbol.isSelected = selectedPosition == realPosition
                // Every bind of the selected row records its view; later clicks replace
                // it.
                if (realPosition == selectedPosition) {
                    selectedView = holder.btnSymbol
                }
                holder.btnSymbol.onClick {
                    selectedPosition = realPosition
                    // The previous view is cleared first, so only one bound button shows as
                    // selected.
                    selectedView?.let {
                        it.isSelected = false
                    }
                    selectedView = holder.btnSymbol
                    holder.btnSymbol.isSelected = true
                    onClickObservable.onNext(Click(realPosition, item))
                }
                holder.btnSymbol.text = item
            }
        }
    }

    /**
     * Adds one row for the title when present.
     */
    override fun getItemCount() = list.size + if (title == null) 0 else 1

    override fun getItemId(position: Int): Long = position.toLong()
}
