/*
 * Draws a shape_item_divider strip under each visible RecyclerView child except the last. Each
 * strip spans the parent's width between its horizontal paddings and is drawn in onDraw instead of
 * by the base class.
 */
package io.cex.cex.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R

class FinanceGradientDivider(context: Context) : DividerItemDecoration(context, VERTICAL) {

    private val mDivider: Drawable

    init {
        mDivider = ResourcesCompat.getDrawable(context.resources,
            R.drawable.shape_item_divider,
            context.theme)!!
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // Stopping at childCount - 1 leaves the last attached child without a divider. With zero
        // or one child, nothing is drawn.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The strip starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
    }
}
