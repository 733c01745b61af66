/*
 * Serializable alert on a pair's price, held as a String, with the same defaults and equality
 * rules as Alert24.
 */
package io.cex.cex.models.registration

import io.cex.cex.ui.alerts.AlertCondition
import io.cex.cex.ui.alerts.AlertStatus

import java.io.Serializable

data class AlertPrice(val id: Long? = null,
                      val price: String,
                      var status: AlertStatus = AlertStatus.ACTIVE,
                      var condition: AlertCondition = AlertCondition.LESS_THAN,
                      val note: String = "",
                      val pair: String,
                      var time: Long = System.currentTimeMillis(),
                      val position: Int = 0) : Serializable {
    /**
     * Only id decides equality, so two alerts with a null id count as equal.
     */
    override fun equals(other: Any?) = other is AlertPrice && other.id == id

    /**
     * Kotlin's hashCode on a null id gives 0, so this agrees with equals.
     */
    override fun hashCode() = id.hashCode()
}
