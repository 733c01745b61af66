/*
 * Wraps an ArrayList of NotificationCenterSelfieRequest items as one value.
 */
package io.cex.cex.models

class NotificationCenterList(val alertsList:ArrayList<NotificationCenterSelfieRequest>) {
}
