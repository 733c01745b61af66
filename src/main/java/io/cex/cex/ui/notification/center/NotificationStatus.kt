/*
 * Review states of a notification, parsed case-insensitively from text, where any unmatched string
 * yields NEW.
 */
package io.cex.cex.ui.notification.center

enum class NotificationStatus{
    NEW,
    PENDING,
    APPROVED,
    REJECTED,
    CORRECTION;

    companion object {
        fun getStatusByString(text: String) = values().find { text.equals(it.name, true) } ?: NEW
    }
}
