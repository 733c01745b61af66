/*
 * Holds one alert for a trading pair. Being Serializable lets it travel in a Bundle, as the menu
 * dialog's arguments do.
 */
package io.cex.cex.ui.alerts

import java.io.Serializable

data class Alert(
        val id: Long? = null,
        val value: String,
        var status: AlertStatus = AlertStatus.ACTIVE,
        var condition: AlertCondition = AlertCondition.LESS_THAN,
        val note: String = "",
        val pair: String,
        var time: Long = 0,
        val position: Int = -1,
        val type: AlertType
) : Serializable
