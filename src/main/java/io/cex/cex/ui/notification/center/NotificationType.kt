/*
 * Notification kinds, each with the key sent when uploading its photo.
 */
package io.cex.cex.ui.notification.center

enum class NotificationType(val key: String){
    SELFIE_WITH_ID("selfieWithId"),
    SELFIE_WITH_CARD("selfieWithCard");
}
