package io.cex.cex.ui.market.own.favorites

/**
 * Common shape of list rows: an integer view type plus the pair the row shows.
 */
interface FavItem {
    fun type(): Int
    val pair: String
}
