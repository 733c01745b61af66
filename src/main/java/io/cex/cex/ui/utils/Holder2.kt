/*
 * Untyped ViewHolder base; bind takes Any and does nothing by default.
 */
package io.cex.cex.ui.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class Holder2(view: View) : RecyclerView.ViewHolder(view) {

    open fun bind(item: Any) {}
}
