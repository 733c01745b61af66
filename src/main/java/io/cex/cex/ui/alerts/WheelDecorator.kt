/*
 * After the children are drawn, recolors each visible TextView. The gray text fades with its
 * distance from the middle visible child, and the item at the snap position from getSnapPosition
 * is drawn white and bold instead.
 */
package io.cex.cex.ui.alerts

import android.graphics.Canvas
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import io.cex.cex.R
import io.cex.cex.ui.utils.valueColor

class WheelDecorator(private val helper: SnapHelper): RecyclerView.ItemDecoration() {

    private val percentOfAlpha = 20

    /**
     * Integer division gives 255/20 = 12, the alpha lost per step away from the middle.
     */
    private val alpha = (255/percentOfAlpha)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // An index among the visible children, not an adapter position; with 7 children the middle
        // is 3.
        val middle = parent.childCount/2
        // fade items by their distance from the middle and highlight the snapped one
        parent.children.forEachIndexed{i, v ->
            val vh = parent.getChildViewHolder(v)
            val pos = parent.getChildAdapterPosition(v)
           // With 7 children, child 0 is 3 steps away and gets 255 - 3*12 = 219, and child 5 gets
           // 255 - 2*12 = 231.
           val a = when {
                i < middle -> {
                    255- (middle - i)*alpha
                } i == middle -> {
                    255
                } else -> {
                       255 - (i-middle)*alpha
                   }
            }
            (vh.itemView as TextView).setTextColor(
                    ColorUtils.setAlphaComponent(valueColor(R.color.gray_40), a))

            val tv = (vh.itemView as TextView)
            // Runs after the faded color is set, so the snapped item always ends up fully white
            // whatever its index.
            if(pos == getSnapPosition(helper, parent)){
                tv.setTextColor(valueColor(R.color.white))
                tv.setTypeface(null, Typeface.BOLD)
            } else tv.setTypeface(null,Typeface.NORMAL)
        }
    }
}
