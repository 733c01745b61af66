/*
 * Activity extensions that build a NotificationView with success or error type and show it for
 * LENGTH_SHORT. The JvmName functions offer the same calls to Java as statics taking the Activity.
 */
@file:JvmName("NotificationViewKt")

package io.cex.ui.components

import android.app.Activity

fun Activity.notifySuccess(text: String) {
    NotificationView(this).apply {
        message = text
        type = NotificationType.SUCCESS
        show(NotificationView.LENGTH_SHORT)
    }
}

fun Activity.notifyError(text: String) {
    NotificationView(this).apply {
        message = text
        type = NotificationType.ERROR
        show(NotificationView.LENGTH_SHORT)
    }
}

@JvmName("notifySuccessOf")
fun notifySuccess(activity: Activity, text: String) = activity.notifySuccess(text)

@JvmName("notifyErrorOf")
fun notifyError(activity: Activity, text: String) = activity.notifyError(text)
