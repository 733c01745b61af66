/*
 * Favorite-section row holding a pair and its last price, with view type -3.
 */
package io.cex.cex.ui.market.own.favorites

data class FavoriteItem(
    override val pair: String,
    val price: String
) : FavItem {
    override fun type() = -3
}
