/*
 * Single callback through which validation failures are reported as messages.
 */
package io.cex.cex.ui.trade.trade.validators

interface IError {
    fun error(reason: String)
}
