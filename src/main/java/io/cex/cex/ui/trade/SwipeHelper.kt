/*
 * Handles drag-to-reorder for the own-market list: after a long press a row can be moved up or
 * down. Each time it crosses another row, both positions go to the adapter's onItemMove and the
 * move is reported as applied. Swipe directions are declared, but swiping is turned off, so
 * onItemDismiss runs only if swiping is enabled.
 */
package io.cex.cex.ui.trade

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.ui.market.own.OwnMarketDataAdapter

class SwipeHelper(val adapter: OwnMarketDataAdapter) : ItemTouchHelper.Callback(){

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.START or ItemTouchHelper.END)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemMove(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.absoluteAdapterPosition)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }


    override fun isLongPressDragEnabled(): Boolean {
        return true
    }
}
