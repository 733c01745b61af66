/*
 * Accepts only the channel named exactly #user_order and rejects any other name.
 */
package io.cex.cex.ui.trade.trade

object UserOrderFilter : (String) -> Boolean {

    override fun invoke(channel: String): Boolean {
        return channel == "#user_order"
    }

}
