/*
 * Serializable alert on a pair's value, where the value is an Int; status defaults to ACTIVE,
 * condition to LESS_THAN and time to creation time.
 */
package io.cex.cex.models.registration

import io.cex.cex.ui.alerts.AlertCondition
import io.cex.cex.ui.alerts.AlertStatus

import java.io.Serializable

data class Alert24(val id: Long? = null,
                   val value: Int,
                   var status: AlertStatus = AlertStatus.ACTIVE,
                   var condition: AlertCondition = AlertCondition.LESS_THAN,
                   val note: String = "",
                   val pair: String,
                   var time: Long = System.currentTimeMillis(),
                   val position: Int = 0) : Serializable {
    /**
     * Equality uses only id, so copies with other fields changed stay equal, and any two alerts
     * without an id are equal.
     */
    override fun equals(other: Any?) = other is Alert24 && other.id == id

    /**
     * A missing id hashes to 0, in line with equals.
     */
    override fun hashCode() = id?.hashCode() ?: 0
}
