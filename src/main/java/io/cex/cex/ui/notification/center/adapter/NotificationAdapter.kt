/*
 * Shows notification cards in a RecyclerView, one row per NotificationListItem, whose text, colors
 * and visible controls follow the item's status. setItemList replaces the whole list and redraws
 * it, and setPendingStatus changes the status of one existing item and rebinds only that row.
 * Tapping the upload button passes the current item to the listener given to the constructor.
 */
package io.cex.cex.ui.notification.center.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.ui.notification.center.NotificationStatus
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueColor
import kotlinx.android.synthetic.main.item_notification_center_upload_photo.view.*

class NotificationAdapter(private val uploadListener: (NotificationListItem) -> Unit) : RecyclerView.Adapter<NotificationAdapter.Holder>() {

    companion object {
        const val CROP_ID_COUNT = 4
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val itemList = mutableListOf<NotificationListItem>()

    override fun getItemCount(): Int = itemList.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_center_upload_photo, parent, false)
        val holder = Holder(view)
        /**
         * The listener is set once per holder and reads adapterPosition at tap time, so it gets
         * the row's current item after a reuse. The NO_POSITION check drops taps that arrive while
         * the row has no position, for example during a full refresh.
         */
        view.uploadButtonView.setOnClickListener { holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { uploadListener.invoke(itemList[it]) } }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = itemList[position]

        with(holder.itemView) {
            val statusColor = getStatusColor(item.status)
            // An alpha of 25 out of 255 gives a faint background in the same hue as the text.
            val statusColorWithAlpha = ColorUtils.setAlphaComponent(statusColor, 25)
            // Shows the last four characters of the id, so "A1B2C3" becomes "B2C3". An id shorter
            // than four characters makes substring throw.
            numberView.text = item.id.substring(item.id.length - 4, item.id.length)
            titleView.text = getTitleText(context, item.status, item.cardNumber)
            descriptionView.text = getDescriptionText(context, item.status, item.cardNumber)
            statusView.text = item.status.name
            statusView.setTextColor(statusColor)
            statusView.setBackgroundColor(statusColorWithAlpha)
            // Only NEW and CORRECTION items can upload. The status label is hidden for NEW, whose
            // color is transparent anyway.
            uploadButtonView.show(item.status == NotificationStatus.NEW || item.status == NotificationStatus.CORRECTION)
            statusView.show(item.status != NotificationStatus.NEW)
        }
    }

    // The title is the same for every status and only fills in the card number.
    private fun getTitleText(context: Context, status: NotificationStatus, cardNumber: String): String = context.getString(R.string.notification_center_selfie_with_card, cardNumber)

    // Used as an expression, this when must cover every status, so adding a status means adding a
    // branch here and in getStatusColor.
    private fun getDescriptionText(context: Context, status: NotificationStatus, cardNumber: String): String =
            when (status) {
                NotificationStatus.NEW -> context.getString(R.string.notification_center_status_description_new, cardNumber)
                NotificationStatus.PENDING -> context.getString(R.string.notification_center_status_description_pending)
                NotificationStatus.APPROVED -> context.getString(R.string.notification_center_status_description_approved)
                NotificationStatus.REJECTED -> context.getString(R.string.notification_center_status_description_reject)
                NotificationStatus.CORRECTION -> context.getString(R.string.notification_center_status_description_correction)
            }

    private fun getStatusColor(status: NotificationStatus): Int =
            when (status) {
                NotificationStatus.NEW -> valueColor(R.color.transparent)
                NotificationStatus.PENDING -> valueColor(R.color.notification_status_pending)
                NotificationStatus.APPROVED -> valueColor(R.color.notification_status_approved)
                NotificationStatus.REJECTED -> valueColor(R.color.notification_status_rejected)
                NotificationStatus.CORRECTION -> valueColor(R.color.notification_status_correction)
            }

    // The items are copied into the adapter's own list, so later changes to the caller's list do
    // not reach the adapter until this is called again.
    fun setItemList(itemList: List<NotificationListItem>) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        notifyDataSetChanged()
    }

    fun setPendingStatus(id: String) {
        // The !! throws if no item has this id. The status is changed on the stored object, and
        // only that row is rebound.
        val item = itemList.find { it.id == id }!!
        val index = itemList.indexOf(item)
        item.status = NotificationStatus.PENDING
        notifyItemChanged(index)
    }
}
