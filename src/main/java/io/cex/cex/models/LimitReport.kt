/*
 * Bundles daily, monthly, accDaily and accMonthly Limit values with account status fields; Java
 * serialization works because each Limit is Serializable too.
 */
package io.cex.cex.models

import java.io.Serializable

data class LimitReport(
        val active: String,
        val daily: Limit,
        val monthly: Limit,
        val accDaily: Limit,
        val accMonthly: Limit,
        val maxToPay: Float,
        val accIndex: Int,
        val accStatus: String
) : Serializable
