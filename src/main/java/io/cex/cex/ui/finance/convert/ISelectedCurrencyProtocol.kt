/*
 * Callback the picker's parent implements to receive the chosen currency.
 */
package io.cex.cex.ui.finance.convert

import io.cex.cex.Info

interface ISelectedCurrencyProtocol {
    fun select(type: String, currency: Pair<String, Info>)
}
