/*
 * Compares two ticker lists for DiffUtil, using Ticker's equals both for item identity and for
 * contents. An entry whose equals fails against its old version is therefore reported as removed
 * and inserted, not as changed.
 */
package io.cex.cex.ui.market.own

import androidx.recyclerview.widget.DiffUtil
import io.cex.cex.network.web.sockets.models.Ticker

class TickerDiffUtil(
    private val newList: List<Ticker>,
    private val oldList: List<Ticker>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition] == oldList[oldItemPosition]
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }
}
