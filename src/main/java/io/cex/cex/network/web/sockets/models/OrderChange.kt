/*
 * Order update where id, remains, cancel and pair are non-null, while price, amount, time, type,
 * fee and fremains may be null.
 */
package io.cex.cex.network.web.sockets.models

class OrderChange(
        val id: String,
        val remains: String,
        val price: String?,
        val amount: String?,
        val time: Long?,
        val type: String?,
        val fee: String?,
        val fremains: String?,
        val cancel: Boolean,
        val pair: OrderPair
)
