/*
 * Holds one notification row: its id, card number, type, and a status that can change.
 */
package io.cex.cex.ui.notification.center.adapter

import io.cex.cex.ui.notification.center.NotificationStatus
import io.cex.cex.ui.notification.center.NotificationType

data class NotificationListItem(
        val id: String,
        val cardNumber: String,
        val type: NotificationType,
        var status: NotificationStatus)
