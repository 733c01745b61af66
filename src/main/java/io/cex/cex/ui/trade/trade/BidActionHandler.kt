/*
 * Keeps the bid list in step with order-book changes: open orders are re-marked first, then the
 * adapter is told which row was inserted, removed or changed.
 */
package io.cex.cex.ui.trade.trade

import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R

internal class BidActionHandler(
        private val fragment: TradeGeneralFragment,
        private val adapter: TradeListAdapter
) : (String, Int) -> Unit {

    override fun invoke(action: String, pos: Int) {
        fragment.markOpenOrders(adapter)

        // Any action other than add, remove or changed only re-marks open orders and notifies
        // nothing.
        when (action) {
            "add" -> {
                adapter.notifyItemInserted(pos)
                val bid = fragment.view?.findViewById<RecyclerView>(R.id.rvBid)
                bid!!.lift(pos)
            }
            "remove" -> adapter.notifyItemRemoved(pos)
            "changed" -> adapter.notifyItemChanged(pos)
        }
    }

}
