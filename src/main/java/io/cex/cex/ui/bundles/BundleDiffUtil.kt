package io.cex.cex.ui.bundles

import androidx.recyclerview.widget.DiffUtil

import java.util.ArrayList

class BundleDiffUtil(private val newBundle: ArrayList<MutableMap.MutableEntry<String, Double>>, private val oldBundle: ArrayList<MutableMap.MutableEntry<String, Double>>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Any new position above oldBundle.size - 2 counts as unchanged. With an old size of 5,
        // new positions 4 and up always match.
        return newBundle[newItemPosition] == oldBundle[oldItemPosition] ||
                newItemPosition > oldBundle.size - 2
    }

    override fun getOldListSize(): Int {
        return oldBundle.size
    }

    override fun getNewListSize(): Int {
        return newBundle.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newBundle[newItemPosition] == oldBundle[oldItemPosition] ||
                newItemPosition > oldBundle.size - 2
    }

}
