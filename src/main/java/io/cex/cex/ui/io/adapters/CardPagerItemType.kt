/*
 * Kinds of card pager page, each with a fixed integer code.
 */
package io.cex.cex.ui.io.adapters

enum class CardPagerItemType(val type: Int) {
    GOOGLE_PAY(0),
    BALANCE(1),
    CARD(2),
    ADD_CARD(3)
}
