/*
 * Comparison an alert uses, each carrying its inclusive sign as text.
 */
package io.cex.cex.ui.alerts

enum class AlertCondition(val sign: String) {
    GREATER_THAN(">="), LESS_THAN("<=")
}
