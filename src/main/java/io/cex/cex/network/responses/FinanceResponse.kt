package io.cex.cex.network.responses

import io.cex.cex.models.FinanceReport

/**
 * Deprecated with no replacement named; the payload is FinanceReport.
 */
@Deprecated("")
class FinanceResponse :
    DefaultResponse<FinanceReport>()
