/*
 * Places a limit sell for a fixed amount and price when invoked, or shows the fragment's error
 * message when the balance check reports zero.
 */
package io.cex.cex.ui.trade.trade

import android.util.Pair
import io.cex.cex.logs.Logr

internal class SellLimitAction(
        private val amount: String,
        private val price: String,
        private val pair: Pair<String, String>,
        private val fragment: TradeGeneralFragment
) : () -> Unit {

    override fun invoke() {
        Logr.i("Try to sell %s, price is %s, getPairChangeObservable is %s", amount, price, pair.toString())
        // The balance check reads the pair currently held by newPairObserver, while the sell uses
        // the pair given at construction.
        if (fragment.balanceChecker.isZeroBalance(amount, false, fragment.sharedSessionDataStorage.newPairObserver.value as Pair<String, String>)) {
            fragment.showErrorMessage()
        } else {
            fragment.sell(price, amount, pair, "limit")
        }
    }

}
