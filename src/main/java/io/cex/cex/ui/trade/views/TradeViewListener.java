/*
 * Receives submitted limit orders as price, amount and fee text, and market orders as the text of
 * the amount to spend.
 */
package io.cex.cex.ui.trade.views;

public interface TradeViewListener {
	void tradeLimitOnClick(String price,String amount,String fee);
	void tradeMarketOnClick(String spend);
}
