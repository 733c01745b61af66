/*
 * Tells RecyclerView's DiffUtil how two lists of string-to-double map entries differ. Rows match
 * by key, and a matched row counts as unchanged only when its key and value are both equal, since
 * Map.Entry equality compares both. The constructor takes the new list first.
 */
package io.cex.cex.ui.bundles

import androidx.recyclerview.widget.DiffUtil

import java.util.ArrayList

class BundleDiffUtil(private val newBundle: ArrayList<MutableMap.MutableEntry<String, Double>>, private val oldBundle: ArrayList<MutableMap.MutableEntry<String, Double>>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two entries are the same item when their keys are equal.
        return newBundle[newItemPosition].key == oldBundle[oldItemPosition].key
    }

    override fun getOldListSize(): Int {
        return oldBundle.size
    }

    override fun getNewListSize(): Int {
        return newBundle.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newBundle[newItemPosition] == oldBundle[oldItemPosition]
    }

}
