/*
 * State of an alert, each tied to a string resource for its label.
 */
package io.cex.cex.ui.alerts

import io.cex.cex.R

enum class AlertStatus(val stringId: Int) {
    ACTIVE(R.string.activate_status), INACTIVE(R.string.deactivate_status), COMPLETED(R.string.completed_status)
}
