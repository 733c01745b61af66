package io.cex.cex.models

import android.util.Pair

/**
 * The user's trading fees (percent) keyed by (symbol1, symbol2).
 */
class MyFee {

    val feeMap: MutableMap<Pair<String, String>, Fee> = HashMap()

    data class Fee(val buy: String = "0", val sell: String = "0")

    companion object {
        @JvmStatic
        fun getEmptyFee(): Fee = Fee()
    }
}
