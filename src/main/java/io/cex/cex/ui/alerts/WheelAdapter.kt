/*
 * Supplies a wheel of signed percentage labels. The item count is Int.MAX_VALUE and position
 * center maps to 0%, so the list can scroll far both ways from its middle.
 */
package io.cex.cex.ui.alerts

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.dpToPx
import io.cex.cex.R
import io.cex.cex.ui.utils.valueColor

class WheelAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var pos: Int = 0
    var center = Int.MAX_VALUE/2

    class Holder(val view: TextView): RecyclerView.ViewHolder(view)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = TextView(parent.context)
        view.apply {
            textSize = 16f
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(valueColor(R.color.gray_40))
            setTypeface(null,Typeface.BOLD)
            setPadding(dpToPx(16),dpToPx(4),dpToPx(16),dpToPx(4))

        }
        return Holder(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       // Overwritten on every bind, so it holds the offset of the last bound item, not the
       // selected one. Position center+5 shows "+5%", center-3 shows "-3%", and center shows "0%".
       pos = position - center
       (holder.itemView as TextView).text = "${if (pos >0) "+$pos" else "$pos" }%"
    }
    override fun getItemCount(): Int = Int.MAX_VALUE


}
