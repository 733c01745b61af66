/*
 * Update for one pair carrying an id and a time, with bids and asks held as nested lists of
 * strings.
 */
package io.cex.cex.network.web.sockets.models

import java.util.ArrayList

class MDUpdate(
    val id: String,
    val pair: String,
    val time: Long,
    val bids: ArrayList<ArrayList<String>>,
    val asks: ArrayList<ArrayList<String>>
)
