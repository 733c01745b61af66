/*
 * Kind of alert, each with a fixed position index, 0 or 1.
 */
package io.cex.cex.ui.alerts

enum class AlertType(val position: Int) {
    CHANGE_PRICE(0), CHANGE_24(1)
}
