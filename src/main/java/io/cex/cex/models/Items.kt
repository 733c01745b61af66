/*
 * Currency pair with buy and sell lists, read by Gson; buyPopular comes from the JSON key
 * buy_popular.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName

class Items (
        val symbol1: String,
        val symbol2: String,
        val buy: ArrayList<String>,
        val sell: ArrayList<String>,
        @SerializedName("buy_popular")
        val buyPopular: Int
)
