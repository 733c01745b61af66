/*
 * Tells RecyclerView's DiffUtil how two lists of (symbol, Info) pairs differ: a row keeps its
 * identity while the symbol stays the same, and it is redrawn when any part of the pair changes.
 */
package io.cex.cex.ui.finance

import androidx.recyclerview.widget.DiffUtil
import io.cex.cex.Info

/**
 * The new list comes first and the old list second, the reverse of the usual order, so callers
 * must pass (newList, list).
 */
class CurrencyDiffUtil(private val newList: List<Pair<String, Info>>, private val oldList: List<Pair<String, Info>>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].first == newList[newItemPosition].first;
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return  oldList[oldItemPosition] == newList[newItemPosition];
    }

}
