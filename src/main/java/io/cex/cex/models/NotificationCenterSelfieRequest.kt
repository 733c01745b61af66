/*
 * Holds four read-only strings; equality is by identity, not content.
 */
package io.cex.cex.models

class NotificationCenterSelfieRequest(
    val id: String,
    val type: String,
    val status: String,
    val cardNumber: String
) {
}
