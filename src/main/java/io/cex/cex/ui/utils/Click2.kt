/*
 * Carries a clicked adapter position and its view type, emitted by ReactiveAdapter2.
 */
package io.cex.cex.ui.utils

class Click2(val position: Int, val viewType: Int)
