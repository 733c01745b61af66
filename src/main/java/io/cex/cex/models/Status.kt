/*
 * Pairs each status with a drawable and a string resource; rejected and failed share an icon but
 * not a label.
 */
package io.cex.cex.models

import io.cex.cex.R

enum class Status(val imageRes: Int, val alias: Int) {
    approved(R.drawable.ic_green_deposit, R.string.finance_status_completed),
    rejected(R.drawable.ic_red_reject, R.string.finance_status_cancelled),
    failed(R.drawable.ic_red_reject, R.string.finance_status_failed),
    pending(R.drawable.ic_light_pending, R.string.finance_status_pending)
}
