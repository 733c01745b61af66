package io.cex.cex.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over its own item list. New items replace the list; with animations locked the whole
 * list is redrawn, otherwise only the changed, added or removed range is notified.
 */
abstract class FixedRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    val items: MutableList<T> = ArrayList()

    private var animationsLocked = false

    fun setAnimationsLocked(locked: Boolean) {
        animationsLocked = locked
    }

    fun setItems(list: List<T>) {
        val oldSize = items.size
        items.clear()
        items.addAll(list)
        if (animationsLocked) {
            notifyDataSetChanged()
            return
        }
        val common = minOf(oldSize, items.size)
        if (common > 0) notifyItemRangeChanged(0, common)
        if (items.size > oldSize) notifyItemRangeInserted(oldSize, items.size - oldSize)
        else if (items.size < oldSize) notifyItemRangeRemoved(items.size, oldSize - items.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, items[position], position)
    }

    abstract fun onBindViewHolder(holder: VH, item: T, position: Int)
}
