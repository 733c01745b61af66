/*
 * Feeds archived orders into RecyclerView rows inflated from item_history. Assigning
 * archivedOrders replaces the stored list with an expanded copy that adds an extra row before each
 * partially executed order. The lp price is passed into every bind, and both setters redraw all
 * rows. A row click reaches listener only while its holder reports an active hint.
 */
package io.cex.cex.ui.trade.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.models.ArchivedOrder
import io.cex.cex.ui.utils.show
import kotlinx.android.synthetic.main.item_history.*

class HistoryAdapter : RecyclerView.Adapter<ArchivedOrderViewHolder>() {

    private val archivedOrderList = mutableListOf<ArchivedOrder>()
    var archivedOrders: List<ArchivedOrder>
        get() = archivedOrderList
        set(value) {
            archivedOrderList.clear()
            archivedOrderList.addAll(findPartiallyCompletedOrders(value))
            notifyDataSetChanged()
        }

    var disableHint = false

    var listener: ((ArchivedOrder) -> Unit)? = null

    var lp: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Keeps the input order, and for each status cd order (case ignored) adds a copy marked pc
    // just before the original, so statuses [d, cd] become [d, pc, cd].
    private fun findPartiallyCompletedOrders(orders: List<ArchivedOrder>): ArrayList<ArchivedOrder> {
        val newList = java.util.ArrayList<ArchivedOrder>()
        for (order in orders) {
            if (STATUS_PARTIALLY_EXECUTED.equals(order.status, ignoreCase = true)) {
                val partiallyCanceled = ArchivedOrder(order)
                partiallyCanceled["status"] = STATUS_PARTIALLY_CANCELED
                newList.add(partiallyCanceled)
            }
            newList.add(order)
        }
        return newList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchivedOrderViewHolder {
        return ArchivedOrderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))
    }

    override fun getItemCount(): Int = archivedOrderList.size

    override fun onBindViewHolder(holder: ArchivedOrderViewHolder, position: Int) {
        val archivedOrder = archivedOrderList[position]
        holder.bindData(archivedOrder, lp)

        // Applied after bindData so it overrides any hint state and reorder visibility that
        // bindData set.
        if (disableHint) {
            holder.activeHint = false
            holder.reOrder.show(false)
        }

        holder.itemView.setOnClickListener {
            if (holder.activeHint) {
                // The position is read at click time rather than captured at bind, because rows
                // can move after binding.
                val pos = holder.absoluteAdapterPosition
                if (pos != RecyclerView.NO_POSITION) listener?.invoke(archivedOrderList[pos])
            }
        }
    }

    fun clear() {
        archivedOrderList.clear()
        notifyDataSetChanged()
    }
}
