/*
 * Serializable holder of nullable, mutable strings for amount, commission, commission text, total
 * and currency.
 */
package io.cex.cex.ui.io

import java.io.Serializable

data class ResultIntent(var amount: String? = null,
                        var commission: String? = null,
                        var commissionText: String? = null,
                        var total: String? = null,
                        var curr: String? = null) : Serializable
