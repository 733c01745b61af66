/*
 * Three notification styles, each pairing a background colour resource with an icon drawable
 * resource.
 */
package io.cex.ui.components

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

enum class NotificationType(@ColorRes val backgroundColor: Int, @DrawableRes val iconId: Int) {
    INFO(R.color.gray_20, R.drawable.ic_blue_trade),
    SUCCESS(R.color.green_normal, R.drawable.ic_blue_check),
    ERROR(R.color.red_normal, R.drawable.ic_white_alert)
}
