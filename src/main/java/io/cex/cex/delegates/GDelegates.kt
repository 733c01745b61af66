/*
 * Factory for delegates; each readOnce call builds a new ReadOnce.
 */
package io.cex.cex.delegates

object GDelegates {
    fun <T> readOnce(): ReadOnce<T> = ReadOnce()
}
