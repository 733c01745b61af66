/*
 * Contract with a single no-argument sync operation that implementers define.
 */
package io.cex.cex.ui

interface IPageSyncProtocol {
    fun sync()
}
