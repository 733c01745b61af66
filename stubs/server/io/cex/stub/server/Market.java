// Stand-in for the exchange server (tests and the README's start command): currencies, pairs, order books and tickers.
package io.cex.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.LongSupplier;

/** The market state: each pair keeps an order book and its trades, from which its ticker is computed. */
final class Market {

    static final long DAY = 24 * 3600 * 1000L;
    private static final int DEPTH = 20;
    private static final int MAX_TRADES = 10_000;

    static final class Currency {
        final String code;
        final String name;
        final int precision;
        final boolean fiat;
        final String txLink;
        final String minimalWithdrawalAmount;

        Currency(String code, String name, int precision, boolean fiat, String txLink, String minimalWithdrawalAmount) {
            this.code = code;
            this.name = name;
            this.precision = precision;
            this.fiat = fiat;
            this.txLink = txLink;
            this.minimalWithdrawalAmount = minimalWithdrawalAmount;
        }
    }

    static final class Trade {
        final long time;
        final BigDecimal price;
        final BigDecimal amount;

        Trade(long time, BigDecimal price, BigDecimal amount) {
            this.time = time;
            this.price = price;
            this.amount = amount;
        }
    }

    static final class Pair {
        final Currency base;
        final Currency quote;
        final int pricePrecision;
        final BigDecimal minLotSize;
        final BigDecimal minLotSizeS2;
        final BigDecimal minPrice;
        final BigDecimal maxPrice;
        final BigDecimal maxLotSize;
        /** price → amount; bids best (highest) first, asks best (lowest) first. */
        final TreeMap<BigDecimal, BigDecimal> bids = new TreeMap<>(Comparator.reverseOrder());
        final TreeMap<BigDecimal, BigDecimal> asks = new TreeMap<>();
        final Deque<Trade> trades = new ArrayDeque<>();

        Pair(Currency base, Currency quote, int pricePrecision, String minLotSize, String minLotSizeS2,
             String minPrice, String maxPrice, String maxLotSize) {
            this.base = base;
            this.quote = quote;
            this.pricePrecision = pricePrecision;
            this.minLotSize = new BigDecimal(minLotSize);
            this.minLotSizeS2 = new BigDecimal(minLotSizeS2);
            this.minPrice = new BigDecimal(minPrice);
            this.maxPrice = new BigDecimal(maxPrice);
            this.maxLotSize = new BigDecimal(maxLotSize);
        }

        String name() {
            return base.code + ":" + quote.code;
        }

        BigDecimal price(BigDecimal value) {
            return value.setScale(pricePrecision, RoundingMode.HALF_UP);
        }

        BigDecimal tick() {
            return BigDecimal.ONE.movePointLeft(pricePrecision);
        }
    }

    final Map<String, Currency> currencies = new LinkedHashMap<>();
    final List<Pair> pairs = new ArrayList<>();
    private final LongSupplier clock;
    private final Random random = new Random();

    /**
     * The market starts with five fixed currencies and six pairs at fixed prices, and their books
     * and day of trades are made up at random, whereas a real exchange's books and trades come
     * from its users' orders.
     */
    Market(LongSupplier clock) {
        this.clock = clock;
        currency("USD", "US Dollar", 2, true, null, "10");
        currency("EUR", "Euro", 2, true, null, "10");
        currency("GBP", "Pound Sterling", 2, true, null, "10");
        currency("BTC", "Bitcoin", 8, false, "https://www.blockchain.com/btc/tx/", "0.001");
        currency("ETH", "Ethereum", 6, false, "https://etherscan.io/tx/", "0.01");
        pair("BTC", "USD", 1, "0.001", "20", "100", "500000", "100", "30000");
        pair("ETH", "USD", 2, "0.01", "20", "10", "50000", "1000", "2000");
        pair("BTC", "EUR", 1, "0.001", "20", "100", "500000", "100", "27500");
        pair("ETH", "EUR", 2, "0.01", "20", "10", "50000", "1000", "1830");
        pair("BTC", "GBP", 1, "0.001", "20", "100", "500000", "100", "24000");
        pair("ETH", "BTC", 6, "0.01", "0.0005", "0.0001", "10", "1000", "0.066666");
    }

    private void currency(String code, String name, int precision, boolean fiat, String txLink, String minWithdrawal) {
        currencies.put(code, new Currency(code, name, precision, fiat, txLink, minWithdrawal));
    }

    /** Adds the pair with a book of DEPTH levels a side around price and a day of hourly trades ending at price. */
    private void pair(String base, String quote, int pricePrecision, String minLotSize, String minLotSizeS2,
                      String minPrice, String maxPrice, String maxLotSize, String price) {
        Pair pair = new Pair(currencies.get(base), currencies.get(quote), pricePrecision, minLotSize, minLotSizeS2,
                minPrice, maxPrice, maxLotSize);
        BigDecimal mid = new BigDecimal(price);
        for (int level = 1; level <= DEPTH; level++) {
            BigDecimal step = mid.multiply(BigDecimal.valueOf(level, 3));
            pair.bids.put(pair.price(mid.subtract(step)), lot(pair));
            pair.asks.put(pair.price(mid.add(step)), lot(pair));
        }
        long now = clock.getAsLong();
        for (int hour = 23; hour >= 0; hour--) {
            double wander = hour == 0 ? 0 : (random.nextDouble() - 0.5) * 0.04;
            BigDecimal tradePrice = pair.price(mid.multiply(BigDecimal.valueOf(1 + wander)));
            pair.trades.addLast(new Trade(now - hour * 3600_000L - 60_000L, tradePrice, lot(pair)));
        }
        pairs.add(pair);
    }

    private BigDecimal lot(Pair pair) {
        return pair.minLotSize.multiply(BigDecimal.valueOf(1 + random.nextInt(20)));
    }

    /**
     * A random taker order hits the best level of one side of a random pair; then a maker order joins each side
     * near the middle, and each side is cut back to DEPTH levels. Returns the pair whose book changed.
     */
    synchronized Pair randomTrade() {
        Pair pair = pairs.get(random.nextInt(pairs.size()));
        TreeMap<BigDecimal, BigDecimal> side = random.nextBoolean() ? pair.asks : pair.bids;
        Map.Entry<BigDecimal, BigDecimal> best = side.firstEntry();
        BigDecimal amount = pair.minLotSize.multiply(BigDecimal.valueOf(1 + random.nextInt(3))).min(best.getValue());
        BigDecimal left = best.getValue().subtract(amount);
        if (left.signum() == 0) side.remove(best.getKey());
        else side.put(best.getKey(), left);
        addTrade(pair, new Trade(clock.getAsLong(), best.getKey(), amount));

        BigDecimal bestBid = pair.bids.firstKey();
        BigDecimal bestAsk = pair.asks.firstKey();
        BigDecimal mid = bestBid.add(bestAsk).divide(BigDecimal.valueOf(2), pair.pricePrecision + 2, RoundingMode.HALF_UP);
        BigDecimal spread = mid.multiply(BigDecimal.valueOf(2 + random.nextInt(28), 4));
        BigDecimal bid = pair.price(mid.subtract(spread)).min(bestAsk.subtract(pair.tick()));
        BigDecimal ask = pair.price(mid.add(spread)).max(bestBid.add(pair.tick()));
        pair.bids.merge(bid, lot(pair), BigDecimal::add);
        pair.asks.merge(ask, lot(pair), BigDecimal::add);
        while (pair.bids.size() > DEPTH) pair.bids.pollLastEntry();
        while (pair.asks.size() > DEPTH) pair.asks.pollLastEntry();
        return pair;
    }

    void addTrade(Pair pair, Trade trade) {
        pair.trades.addLast(trade);
        while (pair.trades.size() > MAX_TRADES || pair.trades.peekFirst().time < trade.time - 30 * DAY) {
            pair.trades.pollFirst();
        }
    }

    /** The ticker fields TickerDeserializer reads, over the last 24 hours (volume30d over 30 days). */
    synchronized Map<String, Object> ticker(Pair pair) {
        long now = clock.getAsLong();
        BigDecimal open = null;
        BigDecimal low = null;
        BigDecimal high = null;
        BigDecimal volume = BigDecimal.ZERO;
        BigDecimal volume30d = BigDecimal.ZERO;
        for (Trade trade : pair.trades) {
            volume30d = volume30d.add(trade.amount);
            if (trade.time < now - DAY) continue;
            if (open == null) open = trade.price;
            low = low == null ? trade.price : low.min(trade.price);
            high = high == null ? trade.price : high.max(trade.price);
            volume = volume.add(trade.amount);
        }
        BigDecimal last = pair.trades.peekLast().price;
        if (open == null) open = low = high = last;
        BigDecimal change = last.subtract(open);
        Map<String, Object> ticker = new LinkedHashMap<>();
        ticker.put("timestamp", String.valueOf(now / 1000));
        ticker.put("pair", pair.name());
        ticker.put("low", low.toPlainString());
        ticker.put("high", high.toPlainString());
        ticker.put("last", last.toPlainString());
        ticker.put("volume", volume.toPlainString());
        ticker.put("volume30d", volume30d.toPlainString());
        ticker.put("bid", pair.bids.firstKey().toPlainString());
        ticker.put("ask", pair.asks.firstKey().toPlainString());
        ticker.put("priceChange", pair.price(change).toPlainString());
        ticker.put("priceChangePercentage",
                change.multiply(BigDecimal.valueOf(100)).divide(open, 2, RoundingMode.HALF_UP).toPlainString());
        return ticker;
    }

    /** Tickers of the pairs quoted in one of the given currencies. */
    synchronized List<Map<String, Object>> tickers(List<String> quotes) {
        List<Map<String, Object>> tickers = new ArrayList<>();
        for (Pair pair : pairs) {
            if (quotes.contains(pair.quote.code)) tickers.add(ticker(pair));
        }
        return tickers;
    }
}
