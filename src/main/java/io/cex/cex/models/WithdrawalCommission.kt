/*
 * Pairs an optional service commission with a required provider commission, and is serializable.
 */
package io.cex.cex.models

import java.io.Serializable

data class WithdrawalCommission(
        var service: Commission?,
        var provider: Commission
) : Serializable
