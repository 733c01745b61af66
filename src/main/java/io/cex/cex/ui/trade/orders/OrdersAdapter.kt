/*
 * Holds the open orders shown in a RecyclerView, inflating an item_order row for each and binding
 * the order to it. A cancel tap in a row reports its position to one shared listener. That
 * listener asks for confirmation in a dialog tagged "cancel_order" and, on confirm, passes the
 * order's id to the provider. The adapter removes nothing at that point; the row goes only when
 * removeById is called, which also closes that dialog by the same tag.
 */
package io.cex.cex.ui.trade.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.controllers.IOrdersProvider
import io.cex.cex.models.OpenOrder
import io.cex.cex.ui.dialogs.NotificationDialogFragment

class OrdersAdapter(val fm: FragmentManager, val ordersProvider: IOrdersProvider, val onTitleClick: (String, String) -> Unit): RecyclerView.Adapter<OpenOrderViewHolder>() {

    private var orders = mutableListOf<OpenOrder>()

    /**
     * Replaces the list contents in place without sending any change notification, so the caller
     * triggers the redraw.
     */
    fun setOrders(orders: List<OpenOrder>) {
        this.orders.clear()
        this.orders.addAll(orders)
    }

    private val cancelOrderListener = object : CancelOrderListener {
        override fun onCancel(position: Int) {
            // A position no longer in the list, such as one from a row bound before a removal,
            // returns without opening a dialog.
            val order = getOrders().getOrNull(position) ?: return
            val notificationFragment = NotificationDialogFragment().apply {
                setTitle(R.string.alert_order_title_dialog)
                setMessage(R.string.alert_order_message_dialog)

                setCancelOnClickListener(View.OnClickListener {
                    this.dismiss()
                }, R.string.alert_order_button_deny_dialog)

                setConfirmOnClickListener(View.OnClickListener {
                    // Only requests the cancel; the row stays until removeById is called with this
                    // order's id.
                    ordersProvider.cancel(order.id.toString())
                    this.dismiss()
                }, R.string.all_confirm)

            }
            // This tag must match the one removeById searches for.
            notificationFragment.show(fm, "cancel_order")
        }
    }

    /**
     * Returns the live backing list, so edits made through it reach the rows only after a notify
     * call.
     */
    fun getOrders(): MutableList<OpenOrder> {
        return orders
    }

    fun removeById(id: String) {
        // Closes any open cancel dialog first, because the order it would cancel may be the one
        // removed.
        val fragment: NotificationDialogFragment? = fm.findFragmentByTag("cancel_order") as? NotificationDialogFragment
        fragment?.dismiss()

        val i = orders.indexOfFirst {
            it.id == id
        }

        // indexOfFirst gives -1 when no order has the id, so an unknown or already removed id
        // changes nothing.
        if (i > -1) {
            orders.removeAt(i)
            notifyItemRemoved(i)
        }
    }

    fun clear() {
        orders.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenOrderViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return OpenOrderViewHolder(itemView, cancelOrderListener, onTitleClick)
    }

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OpenOrderViewHolder, position: Int) {
        holder.bindData(orders[position])
    }
}
