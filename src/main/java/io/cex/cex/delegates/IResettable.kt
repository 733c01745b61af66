/*
 * Reset hook that Manager calls on every registered implementation.
 */
package io.cex.cex.delegates

interface IResettable {
    fun reset()
}
