/*
 * Draws a divider drawable along the bottom edge of each visible RecyclerView row except section
 * headers, painting over the rows after they are drawn. The drawable is loaded once in the
 * constructor, and one Rect is reused for every child's bounds.
 */
package io.cex.cex.ui.market.own.favorites

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R

class PartialDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var divider: Drawable
    private var bounds = Rect()

    init {
        // The !! throws at construction if the drawable resource cannot be loaded.
        divider = ResourcesCompat.getDrawable(context.resources, R.drawable.shape_item_divider, context.theme)!!
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // Clipping to the padded area keeps dividers of partly scrolled rows from drawing into the
        // padding.
        c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)

        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val typeView = (parent as ViewGroup).getChildAt(i)
                val holder = parent.getChildViewHolder(typeView)

                // Section headers get no divider
                if (holder is SectionViewHolder) continue

                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)

                // Adding translationY makes the divider follow rows while they animate; with
                // bottom 300 and an intrinsic height of 2, the divider covers 298 to 300.
                val bottom = bounds.bottom + Math.round(child.translationY)
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }

        c.restore()
    }
}
