/*
 * Callback that lets an adapter report that an action has finished.
 */
package io.cex.cex.ui.io.withdrawal

interface IAdapterAction {

    fun done()
}
