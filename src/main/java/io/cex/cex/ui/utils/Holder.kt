/*
 * Base ViewHolder whose bind does nothing unless a subclass overrides it.
 */
package io.cex.cex.ui.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class Holder<T>(view: View) : RecyclerView.ViewHolder(view) {

    open fun bind(item: T) {}
}
