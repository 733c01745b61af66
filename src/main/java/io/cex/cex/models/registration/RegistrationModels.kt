/*
 * Helpers used in registration: picking a terms-of-use link and choosing an alert condition.
 */
package io.cex.cex.models.registration

import io.cex.cex.R
import io.cex.cex.ui.alerts.AlertCondition
import io.cex.cex.ui.utils.valueString

/**
 * The US office is checked first, then GIB, and any other office falls back to the default link.
 */
fun UserConfig.TOSLink(): String =
        when {
            isUSOffice() -> valueString(R.string.all_terms_of_use_url_us)
            isGIBOffice() -> valueString(R.string.all_terms_of_use_url_gi)
            else -> valueString(R.string.all_terms_of_use_url)
        }

/**
 * Equal values count as greater: (100.0, 100.0) gives GREATER_THAN, and (99.5, 100.0) gives
 * LESS_THAN.
 */
fun applyCondition(src: Double, smpl: Double) =
        if (src >= smpl) AlertCondition.GREATER_THAN else AlertCondition.LESS_THAN
