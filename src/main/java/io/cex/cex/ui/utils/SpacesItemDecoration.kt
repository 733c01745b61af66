package io.cex.cex.ui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels around every item of a list or grid with [spanCount] spans, sharing the gaps
 * between spans evenly so every cell keeps the same size.
 */
class SpacesItemDecoration(private val space: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val span = position % spanCount
        val spanStart = space - span * space / spanCount
        val spanEnd = (span + 1) * space / spanCount
        val lineStart = if (position < spanCount) space else 0
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.set(lineStart, spanStart, space, spanEnd)
        else outRect.set(spanStart, lineStart, spanEnd, space)
    }
}
