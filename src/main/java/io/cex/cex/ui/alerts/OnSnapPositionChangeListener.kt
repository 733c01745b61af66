/*
 * Callback for the adapter position a snapping RecyclerView settles on.
 */
package io.cex.cex.ui.alerts

interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
