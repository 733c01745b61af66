/*
 * Deprecated response wrapper whose data payload is a LimitReport model.
 */
package io.cex.cex.network.responses

import io.cex.cex.models.LimitReport

@Deprecated("")
class LimitResponse : DefaultResponse<LimitReport>()
