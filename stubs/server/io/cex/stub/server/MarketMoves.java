// Stand-in for the exchange server (tests and the README's start command): the rest of the market moving a pair's price.
package io.cex.stub.server;

import java.math.BigDecimal;
import java.util.Map;

/** Other traders move a pair: its book is rebuilt around a new price and a trade at that price is told to the sockets. */
public final class MarketMoves {

    private MarketMoves() {
    }

    /** Shifts every level of the pair's book (e.g. "BTC:USD") by the step from the last trade's price to price. */
    public static void moveTo(ExchangeServer server, String pairName, String price) {
        Market.Pair pair = server.market.pairs.stream().filter(p -> p.name().equals(pairName)).findFirst().orElseThrow();
        Map<String, Object> ticker;
        synchronized (server.market) {
            BigDecimal to = pair.price(new BigDecimal(price));
            BigDecimal step = to.subtract(pair.trades.peekLast().price);
            Map<BigDecimal, BigDecimal> bids = Map.copyOf(pair.bids);
            Map<BigDecimal, BigDecimal> asks = Map.copyOf(pair.asks);
            pair.bids.clear();
            pair.asks.clear();
            bids.forEach((level, amount) -> pair.bids.put(level.add(step), amount));
            asks.forEach((level, amount) -> pair.asks.put(level.add(step), amount));
            server.market.addTrade(pair, new Market.Trade(server.now(), to, pair.minLotSize));
            ticker = server.market.ticker(pair);
        }
        for (SocketSession session : server.sessions) {
            if (session.subscribed("ticker")) session.send("ticker", Map.of("data", ticker));
        }
    }
}
