/*
 * Decides whether an entered trade amount can be covered by the balance of the currency it spends,
 * and checks input strings for emptiness.
 */
package io.cex.cex.ui.trade.trade

import android.util.Pair
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.logs.Logr
import javax.inject.Inject

class BalanceChecker @Inject constructor(val balanceProvider: IBalanceProvider) {

  fun isZeroBalance(amount: String, isBuy: Boolean, pair: Pair<String, String>): Boolean {
    // A buy checks the balance of pair.second and a sell checks pair.first.
    val balance = if (isBuy) balanceProvider.getBalance(pair.second)
    else balanceProvider.getBalance(pair.first)

    // An empty amount counts as 0, so the result is then true only for a zero balance; non-numeric
    // text makes toFloat throw NumberFormatException.
    val typeValue = if (amount.isEmpty()) 0.0f else amount.toFloat()
    val result = balance.toFloat() == 0.0f || typeValue > balance.toFloat()
    if (result) {
      Logr.i("There is no ability to ${if (isBuy) "buy" else "sell"}. " +
              "User has zero balance")
    }
    return result
  }

  fun valueNotEmpty(vararg values: String) = !values.any { it.isEmpty() }
}
