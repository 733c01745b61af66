/*
 * Shows each string of list as a padded, full-width TextView row and reports a tap as that row's
 * position and string.
 */
package io.cex.ui.components

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

class Adapter(val list: List<String>): RecyclerView.Adapter<VH>() {

    /**
     * Set by the owner; while it is null, taps do nothing.
     */
    var clickListener: ((Int, String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            TextView(parent.context).apply {
                TextViewCompat.setTextAppearance(this, R.style.TextViewWhite_14sp)
                setPadding(dpToPx(8), dpToPx(8), 0, dpToPx(8))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The cast holds because onCreateViewHolder always makes the item view a TextView.
        with(holder.itemView as TextView) {
            text = list[position]

            // The listener is replaced on every bind, so a recycled row reports the position it
            // was last bound to.
            setOnClickListener {
                clickListener?.invoke(position, list[position])
            }
        }
    }
}
