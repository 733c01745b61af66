// Stand-in for the exchange server (tests and the README's start command): money: balances, finance history, convert and price alerts.
package io.cex.stub.server;

final class MoneyApi {

    private MoneyApi() {
    }

    static void register(ExchangeServer server) {
    }
}
