/*
 * Vertical RecyclerView divider that replaces the default drawable with shape_item_divider. The
 * base class still handles drawing and offsets, and the class is open for subclassing.
 */
package io.cex.cex.ui

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import io.cex.cex.R

open class GradientDivider(context: Context) : DividerItemDecoration(context, VERTICAL) {

    init {
        setDrawable(ResourcesCompat.getDrawable(context.resources,
            R.drawable.shape_item_divider,
            context.theme)!!)
    }
}
