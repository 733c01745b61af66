/*
 * A list entry that carries a section title, reporting type -1 and an empty pair by default.
 */
package io.cex.cex.ui.market.own.favorites

data class SectionHeader(val title : String, override val pair : String = "") : FavItem{
    override fun type(): Int {
        return -1
    }
}
