/*
 * Contract for removing the item at one position and moving an item between two positions.
 */
package io.cex.cex.ui.market.own.favorites

interface AdapterItemTouchHelper {
    fun onItemDismiss(position: Int)
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
