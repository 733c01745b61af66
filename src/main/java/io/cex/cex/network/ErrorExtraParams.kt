/*
 * Carries the remaining time, as a Long, until withdrawal unlocks.
 */
package io.cex.cex.network

class ErrorExtraParams(val restTimeToUnlockWithdraw: Long)
