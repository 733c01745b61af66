/*
 * Computes withdrawal fees from commissions that have a fixed part and a percent part. Every fee
 * is rounded up to two decimals by roundUp, and the results are turned into two-decimal strings by
 * formatFee. calculateWithdrawalFees takes the service fee off the top first, then takes the
 * provider fee out of what is left, and packs the results into Fees.
 */
package io.cex.cex.ui.io

import io.cex.cex.models.Commission
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Adds the fixed part to a percent of the amount. For example, fixed 1, percent 2 and amount 100
 * give 1 + 100 × 0.02 = 3.0.
 */
fun calculateServiceFee(amount: Float, serviceCommission: Commission) =
    (serviceCommission.fixed.toDouble() + amount * (serviceCommission.percent.toDouble() / 100)).roundUp()

// Commission already included in the amount
fun calculateCommission(amount: Float, commission: Commission) =
    (amount - ((amount - commission.fixed.toDouble()) / (1 + commission.percent.toDouble() / 100))).roundUp()

/**
 * For example, amount 103 with a service commission of fixed 1, 2% gives a serviceFee of 3.06 and
 * a newAmount of 99.94. A provider commission of 1% then gives a providerFee of 99.94 − 98.9505 ≈
 * 0.99, so the total is 98.95.
 */
fun calculateWithdrawalFees(
    amount: Float,
    serviceCommission: Commission?,
    providerCommission: Commission
): Fees {
    // With no service commission, the service fee is reported as "0.00" and the whole amount goes
    // through calculateCommission.
    if (serviceCommission == null) {
        val providerFee = calculateCommission(amount, providerCommission)
        return Fees(
            0.0.formatFee(),
            providerFee.formatFee(),
            (amount - providerFee).formatFee()
        )
    }

    val serviceFee = calculateServiceFee(amount, serviceCommission)
    val newAmount = amount - serviceFee
    val providerFee =
        (newAmount - ((newAmount - providerCommission.fixed.toFloat()) / (1 + providerCommission.percent.toFloat() / 100))).roundUp()

    return Fees(
        serviceFee.formatFee(),
        providerFee.formatFee(),
        (newAmount - providerFee).formatFee()
    )
}

/**
 * Locale.US keeps the dot as the decimal separator whatever the device locale is.
 */
fun Double.formatFee(): String {
    return String.format(Locale.US, "%.02f", this)
}

// Rounds up to two fraction digits
fun Double.roundUp() =
    NumberFormat.getNumberInstance(Locale.US).run {
        // RoundingMode.UP rounds away from zero, so 1.231 becomes 1.24.
        roundingMode = RoundingMode.UP
        this.maximumFractionDigits = 2
        format(this@roundUp).replace(",", "").toDouble()
    }
