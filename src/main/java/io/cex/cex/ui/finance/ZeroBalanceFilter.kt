/*
 * Predicate over currency symbols. It drops symbols without a set-up balance and, when enable is
 * true, also those whose two balances are both zero or less.
 */
package io.cex.cex.ui.finance

import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.models.CurrencyProfile

class ZeroBalanceFilter(
    val enable: Boolean,
    val balanceProvider: IBalanceProvider
) : (CurrencyProfile.Symbol) -> Boolean {

    override fun invoke(symbol: CurrencyProfile.Symbol): Boolean {
        return if (enable) {
            if (balanceProvider.isBalanceSetUp(symbol.code)) {
                // Either balance counts: getBalance 0 with getOBalance 0.5 keeps the symbol.
                balanceProvider.getBalance(symbol.code).toFloat() > 0.0f ||
                    balanceProvider.getOBalance(symbol.code).toFloat() > 0.0f
            } else false
        } else balanceProvider.isBalanceSetUp(symbol.code)
    }
}
