/*
 * Receives buy and sell requests carrying the raw field text and the active tab.
 */
package io.cex.cex.ui.views.trade.widget

interface ITradeConsoleProtocol {

    fun buy(valueAmount : String, valuePrice : String, tab: GeneralTradingView.TAB);

    fun sell(valueAmount : String, valuePrice : String, tab: GeneralTradingView.TAB);

}
