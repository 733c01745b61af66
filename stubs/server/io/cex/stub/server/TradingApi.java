// Stand-in for the exchange server (tests and the README's start command): trading: market prices, fees, orders, order books, trade history and charts.
package io.cex.stub.server;

final class TradingApi {

    private TradingApi() {
    }

    static void register(ExchangeServer server) {
    }
}
