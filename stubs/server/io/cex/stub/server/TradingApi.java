// Stand-in for the exchange server (tests and the README's start command): trading: market prices, fees, orders, order books, trade history and charts.
package io.cex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

/** Orders of the users against the market's order books: balances move, trades are recorded, sockets told. */
final class TradingApi {

    /** The fee in percent, taken in the quote currency. */
    static final BigDecimal FEE = new BigDecimal("0.25");

    /** A user's order; remains is what is still on the book. */
    static final class Order {
        final String id;
        final User user;
        final Market.Pair pair;
        final String type;
        final BigDecimal price;
        final BigDecimal amount;
        final long time;
        BigDecimal remains;
        BigDecimal filledBase = BigDecimal.ZERO;
        BigDecimal filledQuote = BigDecimal.ZERO;
        BigDecimal fee = BigDecimal.ZERO;
        String status = "a";

        Order(String id, User user, Market.Pair pair, String type, BigDecimal price, BigDecimal amount, long time) {
            this.id = id;
            this.user = user;
            this.pair = pair;
            this.type = type;
            this.price = price;
            this.amount = amount;
            this.time = time;
            this.remains = amount;
        }
    }

    /** Other venues quoting the same pairs: name, price premium over this market, share of its volume. */
    private static final String[][] VENUES = {{"Kraken", "1.0015", "3.2"}, {"Bitstamp", "0.9990", "1.4"}};

    private final ExchangeServer server;
    private final AtomicLong ids = new AtomicLong(1_000_000);
    private final List<Order> open = new ArrayList<>();
    private final List<Order> archived = new ArrayList<>();

    private TradingApi(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        TradingApi api = new TradingApi(server);
        server.endpoints.put("get_myfee", (name, route, user, request) ->
                user == null ? server.error(name, "Invalid API key") : server.ok(name, api.fees()));
        server.endpoints.put("place_order", (name, route, user, request) -> {
            if (user == null) return api.bare(Map.of("error", "Invalid API key"));
            JsonObject body = server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
            return api.bare(api.place(user, api.pair(route), body));
        });
        server.endpoints.put("open_orders", (name, route, user, request) ->
                user == null ? api.bare(Map.of("error", "Invalid API key")) : api.bare(api.openOrders(user, api.pair(route))));
        server.endpoints.put("archived_orders", (name, route, user, request) ->
                user == null ? api.bare(Map.of("error", "Invalid API key")) : api.bare(api.archivedOrders(user, api.pair(route))));
        server.endpoints.put("market_last_prices", (name, route, user, request) -> server.ok(name, api.lastPrices(api.pair(route))));
        server.endpoints.put("ohlcv/hd", (name, route, user, request) -> api.bare(api.day(route)));
        server.endpoints.put("ohlcv2/d", (name, route, user, request) ->
                api.bare(Map.of("ohlcv", api.candles(api.pair(route.subList(1, route.size())), api.range(route.get(0)), 0, Long.MAX_VALUE))));
        server.socketHandlers.put("init-ohlcv", api::initCandles);
        server.socketHandlers.put("order-book-subscribe", api::subscribeBook);
        server.socketHandlers.put("order-book-unsubscribe", (session, message) -> {
            JsonArray pair = message.getAsJsonObject("data").getAsJsonArray("pair");
            session.unsubscribe("book:" + pair.get(0).getAsString() + ":" + pair.get(1).getAsString());
        });
        server.socketHandlers.put("cancel-order", (session, message) -> {
            if (session.user == null) return;
            String id = message.getAsJsonObject("data").get("id").getAsString();
            Order order = api.cancel(session.user, o -> o.id.equals(id));
            session.send("cancel-order", Map.of("ok", order == null ? "error" : "ok", "oid", message.get("oid").getAsString(),
                    "data", order == null ? Map.of("error", "Order not found") : Map.of("order_id", id)));
        });
        server.socketHandlers.put("cancel-orders", (session, message) -> {
            if (session.user == null) return;
            JsonObject data = message.getAsJsonObject("data");
            String name = data.has("pair") ? data.getAsJsonArray("pair").get(0).getAsString() + ":"
                    + data.getAsJsonArray("pair").get(1).getAsString() : null;
            List<String> cancelled = new ArrayList<>();
            Order order;
            while ((order = api.cancel(session.user, o -> name == null || o.pair.name().equals(name))) != null) {
                cancelled.add(order.id);
            }
            session.send("cancel-orders", Map.of("ok", "ok", "oid", message.get("oid").getAsString(), "data", cancelled));
        });
    }

    private MockResponse bare(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(server.gson.toJson(body));
    }

    private Market.Pair pair(List<String> route) {
        if (route.size() < 2) return null;
        for (Market.Pair pair : server.market.pairs) {
            if (pair.base.code.equals(route.get(0)) && pair.quote.code.equals(route.get(1))) return pair;
        }
        return null;
    }

    private Map<String, Object> fees() {
        Map<String, Object> fees = new LinkedHashMap<>();
        // Every pair gets the same fixed 0.25 percent for buy, sell and both maker sides, whoever
        // the user is. The exchange's fees depend on the account's trading volume and differ
        // between maker and taker orders.
        for (Market.Pair pair : server.market.pairs) {
            fees.put(pair.name(), Map.of("buy", FEE.toPlainString(), "sell", FEE.toPlainString(), "buyMaker", FEE.toPlainString(),
                    "sellMaker", FEE.toPlainString()));
        }
        return fees;
    }

    /**
     * A market order fills against the book at once (a buy spends amount of the quote currency); a limit order
     * fills what crosses and rests with the rest, its funds reserved.
     */
    private Map<String, Object> place(User user, Market.Pair pair, JsonObject body) {
        if (pair == null) return Map.of("error", "Unknown pair");
        String type = body.get("type").getAsString();
        boolean buy = type.equals("buy");
        boolean market = body.has("orderType") && body.get("orderType").getAsString().equals("market");
        BigDecimal amount;
        BigDecimal price = null;
        try {
            amount = new BigDecimal(body.get("amount").getAsString());
            if (!market) price = new BigDecimal(body.get("price").getAsString());
        } catch (RuntimeException e) {
            return Map.of("error", "Invalid amount or price");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        Order order;
        synchronized (server.market) {
            if (market ? amount.compareTo(buy ? pair.minLotSizeS2 : pair.minLotSize) < 0 : amount.compareTo(pair.minLotSize) < 0) {
                return Map.of("error", "Invalid amount " + amount.toPlainString() + " " + (market && buy ? pair.quote.code : pair.base.code)
                        + ": minimum is " + (market && buy ? pair.minLotSizeS2 : pair.minLotSize).toPlainString());
            }
            if (price != null && (price.compareTo(pair.minPrice) < 0 || price.compareTo(pair.maxPrice) > 0)) {
                return Map.of("error", "Invalid price: it must be between " + pair.minPrice.toPlainString() + " and " + pair.maxPrice.toPlainString());
            }
            BigDecimal needed = buy ? (market ? amount : amount.multiply(price)).multiply(feeFactor(true)) : amount;
            String spend = buy ? pair.quote.code : pair.base.code;
            if (user.balances.getOrDefault(spend, BigDecimal.ZERO).compareTo(needed) < 0) {
                return Map.of("error", "Error: Place order error: Insufficient funds.");
            }
            order = new Order(String.valueOf(ids.incrementAndGet()), user, pair, type, price, amount, server.now());
            if (market && buy) {
                BigDecimal[] filled = take(pair, true, null, amount, null);
                order.remains = BigDecimal.ZERO;
                settle(order, filled[0], filled[1]);
            } else {
                BigDecimal[] filled = take(pair, buy, amount, null, price);
                order.remains = market ? BigDecimal.ZERO : amount.subtract(filled[0]);
                settle(order, filled[0], filled[1]);
                if (order.remains.signum() > 0) {
                    BigDecimal reserve = buy ? order.remains.multiply(price).multiply(feeFactor(true)) : order.remains;
                    user.balances.merge(spend, reserve.negate(), BigDecimal::add);
                    (buy ? pair.bids : pair.asks).merge(price, order.remains, BigDecimal::add);
                    open.add(order);
                }
            }
            if (order.remains.signum() == 0) {
                order.status = "d";
                archived.add(order);
            }
        }
        result.put("complete", order.remains.signum() == 0);
        result.put("id", order.id);
        result.put("time", order.time);
        result.put("pending", order.remains.toPlainString());
        result.put("amount", order.amount.toPlainString());
        result.put("type", type);
        if (price != null) result.put("price", price.toPlainString());
        pushOrder(order);
        pushBalances(user, pair);
        pushBook(pair);
        return result;
    }

    private BigDecimal feeFactor(boolean buy) {
        BigDecimal fee = FEE.movePointLeft(2);
        return buy ? BigDecimal.ONE.add(fee) : BigDecimal.ONE.subtract(fee);
    }

    /**
     * Takes from the side facing the order, best price first, up to baseAmount of the base currency or budget of the
     * quote currency, while limit (if any) is crossed. Returns {base, quote} filled; each fill is a market trade.
     */
    private BigDecimal[] take(Market.Pair pair, boolean buy, BigDecimal baseAmount, BigDecimal budget, BigDecimal limit) {
        TreeMap<BigDecimal, BigDecimal> side = buy ? pair.asks : pair.bids;
        BigDecimal base = BigDecimal.ZERO;
        BigDecimal quote = BigDecimal.ZERO;
        Iterator<Map.Entry<BigDecimal, BigDecimal>> levels = side.entrySet().iterator();
        while (levels.hasNext()) {
            Map.Entry<BigDecimal, BigDecimal> level = levels.next();
            BigDecimal price = level.getKey();
            if (limit != null && (buy ? price.compareTo(limit) > 0 : price.compareTo(limit) < 0)) break;
            BigDecimal want = baseAmount != null ? baseAmount.subtract(base)
                    : budget.subtract(quote).divide(price, pair.base.precision, RoundingMode.DOWN);
            if (want.signum() <= 0) break;
            BigDecimal fill = want.min(level.getValue());
            base = base.add(fill);
            quote = quote.add(fill.multiply(price));
            server.market.addTrade(pair, new Market.Trade(server.now(), price, fill));
            if (fill.compareTo(level.getValue()) == 0) levels.remove();
            else level.setValue(level.getValue().subtract(fill));
        }
        return new BigDecimal[]{base, quote};
    }

    /** Moves the balances of a fill: the buyer pays quote and fee, the seller gets quote less fee. */
    private void settle(Order order, BigDecimal base, BigDecimal quote) {
        if (base.signum() == 0) return;
        BigDecimal fee = quote.multiply(FEE.movePointLeft(2)).setScale(order.pair.quote.precision, RoundingMode.UP);
        Map<String, BigDecimal> balances = order.user.balances;
        if (order.type.equals("buy")) {
            balances.merge(order.pair.base.code, base, BigDecimal::add);
            balances.merge(order.pair.quote.code, quote.add(fee).negate(), BigDecimal::add);
        } else {
            balances.merge(order.pair.base.code, base.negate(), BigDecimal::add);
            balances.merge(order.pair.quote.code, quote.subtract(fee), BigDecimal::add);
        }
        order.filledBase = order.filledBase.add(base);
        order.filledQuote = order.filledQuote.add(quote);
        order.fee = order.fee.add(fee);
    }

    /** Takes the user's first open order that matches off the book, returning its reserved funds. */
    private Order cancel(User user, java.util.function.Predicate<Order> which) {
        Order order = null;
        synchronized (server.market) {
            for (Order candidate : open) {
                if (candidate.user == user && which.test(candidate)) {
                    order = candidate;
                    break;
                }
            }
            if (order == null) return null;
            open.remove(order);
            boolean buy = order.type.equals("buy");
            TreeMap<BigDecimal, BigDecimal> side = buy ? order.pair.bids : order.pair.asks;
            BigDecimal left = side.getOrDefault(order.price, BigDecimal.ZERO).subtract(order.remains);
            if (left.signum() > 0) side.put(order.price, left);
            else side.remove(order.price);
            BigDecimal reserved = buy ? order.remains.multiply(order.price).multiply(feeFactor(true)) : order.remains;
            user.balances.merge(buy ? order.pair.quote.code : order.pair.base.code, reserved, BigDecimal::add);
            order.status = order.remains.compareTo(order.amount) == 0 ? "c" : "cd";
            archived.add(order);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", order.id);
        data.put("remains", "0");
        data.put("cancel", true);
        data.put("pair", Map.of("symbol1", order.pair.base.code, "symbol2", order.pair.quote.code));
        for (SocketSession session : server.sessions) {
            if (session.user == user) session.send("order", Map.of("data", data));
        }
        pushBalances(user, order.pair);
        pushBook(order.pair);
        return order;
    }

    private List<Map<String, Object>> openOrders(User user, Market.Pair pair) {
        List<Map<String, Object>> orders = new ArrayList<>();
        synchronized (server.market) {
            for (Order order : open) {
                if (order.user != user || (pair != null && order.pair != pair)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", order.id);
                row.put("time", order.time);
                row.put("type", order.type);
                row.put("price", order.price.toPlainString());
                row.put("amount", order.amount.toPlainString());
                row.put("pending", order.remains.toPlainString());
                row.put("symbol1", order.pair.base.code);
                row.put("symbol2", order.pair.quote.code);
                row.put("tradingFeeBuy", FEE.toPlainString());
                row.put("tradingFeeSell", FEE.toPlainString());
                orders.add(0, row);
            }
        }
        return orders;
    }

    /** ArchivedOrder's fields: the filled amount in a:{s1}:cds, the total in ta:{s2}, the fee in fa:{s2} and f:{s2}:cds. */
    private List<Map<String, String>> archivedOrders(User user, Market.Pair pair) {
        List<Map<String, String>> orders = new ArrayList<>();
        synchronized (server.market) {
            for (Order order : archived) {
                if (order.user != user || (pair != null && order.pair != pair)) continue;
                Map<String, String> row = new LinkedHashMap<>();
                String s1 = order.pair.base.code;
                String s2 = order.pair.quote.code;
                row.put("id", order.id);
                row.put("orderId", order.id);
                row.put("type", order.type);
                row.put("symbol1", s1);
                row.put("symbol2", s2);
                row.put("amount", order.amount.toPlainString());
                if (order.price != null) row.put("price", order.price.toPlainString());
                row.put("remains", order.remains.toPlainString());
                row.put("status", order.status);
                row.put("time", String.valueOf(order.time));
                row.put("lastTxTime", java.time.Instant.ofEpochMilli(order.time).toString());
                row.put("a:" + s1 + ":cds", order.filledBase.toPlainString());
                row.put("ta:" + s2, order.filledQuote.setScale(order.pair.quote.precision, RoundingMode.HALF_UP).toPlainString());
                row.put("fa:" + s2, order.fee.toPlainString());
                row.put("f:" + s2 + ":cds", order.fee.toPlainString());
                orders.add(0, row);
            }
        }
        return orders;
    }

    /** The pair's last price and 24 h volume here and at the other venues (MarketLastPrice's fields). */
    private List<Map<String, String>> lastPrices(Market.Pair pair) {
        List<Map<String, String>> prices = new ArrayList<>();
        if (pair == null) return prices;
        Map<String, Object> ticker = server.market.ticker(pair);
        BigDecimal last = new BigDecimal((String) ticker.get("last"));
        BigDecimal volume = new BigDecimal((String) ticker.get("volume"));
        prices.add(Map.of("market", "Stand-in", "symbol2", pair.quote.code, "lprice", last.toPlainString(), "volume", volume.toPlainString()));
        for (String[] venue : VENUES) {
            prices.add(Map.of("market", venue[0], "symbol2", pair.quote.code,
                    "lprice", pair.price(last.multiply(new BigDecimal(venue[1]))).toPlainString(),
                    "volume", volume.multiply(new BigDecimal(venue[2])).setScale(pair.base.precision, RoundingMode.HALF_UP).toPlainString()));
        }
        return prices;
    }

    /** The length of a candle named like "1m", "4h", "1d" or "1w", in milliseconds. */
    private long range(String name) {
        long count = Long.parseLong(name.substring(0, name.length() - 1));
        switch (name.charAt(name.length() - 1)) {
            case 'm': return count * 60_000L;
            case 'h': return count * 3_600_000L;
            case 'd': return count * Market.DAY;
            default: return count * 7 * Market.DAY;
        }
    }

    /** Candles of the pair's trades in [from, to): [start in seconds, open, high, low, close, volume], oldest first. */
    private List<List<Object>> candles(Market.Pair pair, long range, long from, long to) {
        TreeMap<Long, BigDecimal[]> byStart = new TreeMap<>();
        synchronized (server.market) {
            for (Market.Trade trade : pair.trades) {
                if (trade.time < from || trade.time >= to) continue;
                BigDecimal[] candle = byStart.get(trade.time - trade.time % range);
                if (candle == null) {
                    byStart.put(trade.time - trade.time % range, new BigDecimal[]{trade.price, trade.price, trade.price, trade.price, trade.amount});
                } else {
                    candle[1] = candle[1].max(trade.price);
                    candle[2] = candle[2].min(trade.price);
                    candle[3] = trade.price;
                    candle[4] = candle[4].add(trade.amount);
                }
            }
        }
        List<List<Object>> rows = new ArrayList<>();
        byStart.forEach((start, c) -> rows.add(List.of(start / 1000, c[0], c[1], c[2], c[3], new BigDecimal(Units.of(pair.base, c[4])))));
        return rows;
    }

    /** One day (route: yyyyMMdd, symbol1, symbol2) in minute, hour and day candles, each series as JSON text. */
    private Map<String, Object> day(List<String> route) {
        Market.Pair pair = pair(route.subList(1, route.size()));
        long from = java.time.LocalDate.parse(route.get(0), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
        return Map.of("time", route.get(0),
                "data1m", server.gson.toJson(candles(pair, 60_000L, from, from + Market.DAY)),
                "data1h", server.gson.toJson(candles(pair, 3_600_000L, from, from + Market.DAY)),
                "data1d", server.gson.toJson(candles(pair, Market.DAY, from, from + Market.DAY)));
    }

    /** The last 120 candles of the asked length for the room "pair-S1-S2", then the pair's last 24 hours. */
    private void initCandles(SocketSession session, JsonObject message) {
        JsonObject data = message.has("data") ? message.getAsJsonObject("data") : message;
        String[] room = data.getAsJsonArray("rooms").get(0).getAsString().split("-");
        Market.Pair pair = pair(List.of(room[1], room[2]));
        if (pair == null) return;
        long range = range(data.get("i").getAsString());
        List<List<Object>> last = candles(pair, range, 0, Long.MAX_VALUE);
        session.send("init-ohlcv-data", Map.of("data", last.subList(Math.max(0, last.size() - 120), last.size()), "pair", pair.name()));
        Map<String, Object> day = server.market.ticker(pair);
        BigDecimal close = new BigDecimal((String) day.get("last"));
        session.send("ohlcv24", Map.of("data", Map.of("pair", pair.name(), "o", close.subtract(new BigDecimal((String) day.get("priceChange"))),
                "h", day.get("high"), "l", day.get("low"), "c", close, "v", day.get("volume"))));
    }

    private void subscribeBook(SocketSession session, JsonObject message) {
        JsonArray names = message.getAsJsonObject("data").getAsJsonArray("pair");
        Market.Pair pair = pair(List.of(names.get(0).getAsString(), names.get(1).getAsString()));
        if (pair == null) return;
        session.subscribe("book:" + pair.name());
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (server.market) {
            data.put("timestamp", server.now() / 1000);
            data.put("bids", levels(pair.bids));
            data.put("asks", levels(pair.asks));
            data.put("pair", pair.name());
            data.put("id", ids.incrementAndGet());
            data.put("sell_total", pair.asks.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add).toPlainString());
            data.put("buy_total", pair.bids.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add).toPlainString());
        }
        session.send("order-book-subscribe", Map.of("ok", "ok", "oid", message.get("oid").getAsString(), "data", data));
    }

    private List<List<String>> levels(TreeMap<BigDecimal, BigDecimal> side) {
        List<List<String>> levels = new ArrayList<>();
        side.forEach((price, amount) -> levels.add(List.of(price.toPlainString(), amount.toPlainString())));
        return levels;
    }

    /** The whole book of the pair as an md_update, to the sessions subscribed to it. */
    void pushBook(Market.Pair pair) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (server.market) {
            data.put("id", String.valueOf(ids.incrementAndGet()));
            data.put("pair", pair.name());
            data.put("time", server.now());
            data.put("bids", levels(pair.bids));
            data.put("asks", levels(pair.asks));
        }
        Map<String, Object> ticker = server.market.ticker(pair);
        for (SocketSession session : server.sessions) {
            if (session.subscribed("book:" + pair.name())) session.send("md_update", Map.of("data", data));
            if (session.subscribed("ticker")) session.send("ticker", Map.of("data", ticker));
        }
    }

    private void pushOrder(Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", order.id);
        data.put("remains", Units.of(order.pair.base, order.remains));
        if (order.price != null) data.put("price", order.price.toPlainString());
        if (order.remains.signum() > 0) data.put("amount", Units.of(order.pair.base, order.amount));
        data.put("time", String.valueOf(order.time));
        data.put("type", order.type);
        data.put("fee", FEE.toPlainString());
        data.put("cancel", false);
        data.put("pair", Map.of("symbol1", order.pair.base.code, "symbol2", order.pair.quote.code));
        for (SocketSession session : server.sessions) {
            if (session.user == order.user) session.send("order", Map.of("data", data));
        }
    }

    private void pushBalances(User user, Market.Pair pair) {
        for (SocketSession session : server.sessions) {
            if (session.user != user) continue;
            for (String code : List.of(pair.base.code, pair.quote.code)) {
                session.send("balance", Map.of("data", Map.of("symbol", code,
                        "balance", Units.of(server.market.currencies.get(code), user.balances.getOrDefault(code, BigDecimal.ZERO)))));
            }
        }
    }
}
