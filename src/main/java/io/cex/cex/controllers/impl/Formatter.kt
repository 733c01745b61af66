/*
 * Divides a numeric string by 10^precision. For example, "12345" with 2 gives "123.45".
 */
package io.cex.cex.controllers.impl

import kotlin.math.pow

@Deprecated("Use #ValidateUtils")
fun balanceFormatter(balance: String, precision: Int = 2): String {
    return (balance.toDouble().div(10.0.pow(precision))).toString()
}
