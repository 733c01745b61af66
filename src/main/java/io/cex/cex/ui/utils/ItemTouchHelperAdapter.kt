/*
 * Contract for an adapter to react when an item moves between positions or is dismissed.
 */
package io.cex.cex.ui.utils

interface ItemTouchHelperAdapter {
  fun onItemMove(from: Int, to: Int)
  fun onItemDismiss(position: Int)
}
