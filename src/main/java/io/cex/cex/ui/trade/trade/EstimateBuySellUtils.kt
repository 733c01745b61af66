/*
 * Estimates market fills by walking order-book levels of [price, amount] strings in list order,
 * plus an affordable limit-buy size after commission.
 */
package io.cex.cex.ui.trade.trade

import io.cex.ui.components.StringFormatUtils

fun estimatedAmount(totalAmount: Float, list: List<List<String>>): Float {
  // Pair of (amount, price * amount)
  val levels = list.map {
    val c = StringFormatUtils.formatFrame(it[0], 8).toFloat()
    val a = StringFormatUtils.formatFrame(it[1], 8).toFloat()
    Pair(a, c * a)
  }

  // Spends totalAmount level by level, taking whole levels and then a proportional part of the
  // first one it cannot afford; e.g. levels [10,2],[20,1] with 30 give 2 + 1/20*10 = 2.5.
  return levels.fold(
          Pair(0.0f, totalAmount)
  ) { (amount, remain), (a, c) ->
    when {
      remain >= c -> amount + a to remain - c
      remain < c && remain > 0 -> amount + (a / c * remain) to 0.0f
      else -> amount to remain
    }
  }.first
}

fun estimatedAmountMarketSell(totalAmount: Float, list: List<List<String>>): Float {
  // Pair of (price * amount, amount)
  val levels = list.map {
    val c = it[0].toFloat()
    val a = it[1].toFloat()
    Pair(a * c, a)
  }

  return levels.fold(
          Pair(0.0f, totalAmount)
  ) { (amount, remain), (a, c) ->
    when {
      remain >= c -> amount + a to remain - c
      remain < c && remain > 0 -> amount + (a / c * remain) to 0.0f
      else -> amount to remain
    }
  }.first
}

fun estimateAvailableLimitBuyAmount(balance: Long, desiredPrice: Long, commission: Float): Double {
  // Divides balance-1 by the price plus commission percent; e.g. 1001, 10, 0.25 gives 1000/10.025
  // ≈ 99.75. The fallback below is reached only with a negative commission.
  val estimate = (balance - 1) / (desiredPrice + desiredPrice.toDouble() * commission / 100)
  if (estimate * desiredPrice > balance)
    return (balance - 1).toDouble() / desiredPrice
  return estimate
}
