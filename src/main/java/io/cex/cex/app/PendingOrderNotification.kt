/*
 * Holds letCurrency, rightCurrency and a multiple flag; getPair returns the two currencies as an
 * android.util.Pair.
 */
package io.cex.cex.app

import android.util.Pair

data class PendingOrderNotification(
    val letCurrency: String,
    val rightCurrency: String,
    val multiple: Boolean
) {
    fun getPair() = (letCurrency to rightCurrency).let { Pair(it.first, it.second) }
}
