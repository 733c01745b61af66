/*
 * Builds completed-orders text where count picks the plural form and the formatted pairs then the
 * count string are the format arguments.
 */
@file:JvmName("MessagingServiceKt")

package io.cex.cex.fcm

import android.content.res.Resources
import io.cex.cex.R
import io.cex.cex.models.OrderPayload
import io.cex.cex.ui.utils.toFormattedString

fun Resources.getOrderCompletedNotificationMessage(payload: OrderPayload): String {
    return getQuantityString(
            R.plurals.notifications,
            payload.count,
            payload.pairs.toFormattedString(),
            payload.count.toString())
}


/**
 * Titles that MessagingService passes to notify for order and alert messages.
 */
const val NOTIFICATION_TITLE = "CEX.IO"
const val NOTIFICATION_ALERT_TITLE = "Price Alert!"
