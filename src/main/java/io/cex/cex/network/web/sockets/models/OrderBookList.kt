/*
 * Order book data mapped by Gson: bids and asks are lists of string rows, and the snake_case
 * totals map to camelCase fields.
 */
package io.cex.cex.network.web.sockets.models

import com.google.gson.annotations.SerializedName

class OrderBookList(val timestamp: Long, var bids: ArrayList<ArrayList<String>>,
                    var asks: ArrayList<ArrayList<String>>, val pair: String,
                    val id: Long, @SerializedName("sell_total") val sellTotal: String,
                    @SerializedName("buy_total") val buyTotal: String)
