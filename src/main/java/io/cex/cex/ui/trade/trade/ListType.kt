/*
 * Declares the ListType annotation, which takes no parameters.
 */
package io.cex.cex.ui.trade.trade

annotation class ListType
