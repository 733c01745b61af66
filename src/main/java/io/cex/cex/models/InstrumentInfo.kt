/*
 * Immutable description of a payment instrument, including its min and max limits.
 */
package io.cex.cex.models

data class InstrumentInfo(
    val instrument: String,
    val provider: String,
    val txLink: String,
    val name: String,
    val limits: Limits
)
