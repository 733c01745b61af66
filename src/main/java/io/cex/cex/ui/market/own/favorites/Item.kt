/*
 * A selectable pair row with its price, reported with the TYPE_ITEM view type.
 */
package io.cex.cex.ui.market.own.favorites

data class Item(override val pair: String, val price: String) : FavItem {
    override fun type() = FavoritesAdapter.TYPE_ITEM
}
