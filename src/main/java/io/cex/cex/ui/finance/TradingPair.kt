/*
 * Holds one row's pair and lp strings for TradingPairAdapter to display.
 */
package io.cex.cex.ui.finance

class TradingPair(val pair:String, val lp:String)
