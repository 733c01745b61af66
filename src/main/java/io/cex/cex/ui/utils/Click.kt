/*
 * Carries a clicked item with its adapter position, emitted by ReactiveAdapter.
 */
package io.cex.cex.ui.utils

class Click<T>(val position: Int, val item: T)
