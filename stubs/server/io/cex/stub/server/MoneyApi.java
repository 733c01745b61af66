// Stand-in for the exchange server (tests and the README's start command): money: balances, finance history, convert and price alerts.
package io.cex.stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The user's balances over the socket, raw_tx_history from the user's transactions, and conversions at the books' prices. */
final class MoneyApi {

    /** The converter's fee rate, in the pair's quote currency. */
    static final BigDecimal FEE = new BigDecimal("0.0025");

    private MoneyApi() {
    }

    static void register(ExchangeServer server) {
        server.socketHandlers.put("get-balance", (session, message) -> {
            User user = session.user;
            if (user == null) {
                session.send("get-balance", Map.of("ok", "error", "data", Map.of("error", "Please login")));
                return;
            }
            Map<String, String> balance = new LinkedHashMap<>();
            Map<String, String> obalance = new LinkedHashMap<>();
            user.balances.forEach((code, amount) -> {
                balance.put(code, amount.toPlainString());
                // Every currency's obalance is "0" in this stub. The exchange reports in obalance
                // the funds locked in open orders. Here, TradingApi takes a resting order's
                // reserve straight out of balance instead, so no funds ever show as locked.
                obalance.put(code, "0");
            });
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("ok", "ok");
            fields.put("data", Map.of("balance", balance, "obalance", obalance, "time", server.now()));
            if (message.has("oid")) fields.put("oid", message.get("oid").getAsString());
            session.send("get-balance", fields);
        });
        server.endpoints.put("raw_tx_history", (name, route, user, request) -> {
            if (user == null) return server.error(name, "Invalid API key");
            JsonObject body = body(server, request);
            String symbol = body.get("symbol").getAsString();
            String types = body.has("type") ? body.get("type").getAsString() : "";
            int limit = body.has("limit") ? body.get("limit").getAsInt() : 40;
            List<Map<String, Object>> matching = user.transactions.stream()
                    .filter(tx -> tx.get("symbol").equals(symbol) && types.contains((String) tx.get("type")))
                    .collect(Collectors.toList());
            return server.ok(name, Map.of("next", matching.size() > limit,
                    "vtx", matching.subList(0, Math.min(limit, matching.size()))));
        });
        server.endpoints.put("exchange_estimate", (name, route, user, request) -> convert(server, name, user, request, false));
        server.endpoints.put("exchange", (name, route, user, request) -> convert(server, name, user, request, true));
    }

    private static JsonObject body(ExchangeServer server, RecordedRequest request) {
        return server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
    }

    /** Fills amount of symbolFrom against the book of the pair joining the two symbols; executes it when asked. */
    private static MockResponse convert(ExchangeServer server, String name, User user, RecordedRequest request, boolean execute) {
        if (user == null) return server.error(name, "Invalid API key");
        JsonObject body = body(server, request);
        String from = body.get("symbolFrom").getAsString();
        String to = body.get("symbolTo").getAsString();
        BigDecimal amount;
        try {
            amount = new BigDecimal(body.get("amount").getAsString());
        } catch (NumberFormatException e) {
            return server.error(name, "Invalid amount");
        }
        if (amount.signum() <= 0) return server.error(name, "Invalid amount");
        Market.Currency received = server.market.currencies.get(to);
        Market.Pair pair = null;
        boolean sell = false;
        for (Market.Pair candidate : server.market.pairs) {
            if (candidate.base.code.equals(from) && candidate.quote.code.equals(to)) {
                pair = candidate;
                sell = true;
            } else if (candidate.base.code.equals(to) && candidate.quote.code.equals(from)) {
                pair = candidate;
            }
        }
        if (pair == null || received == null) return server.error(name, "Pair is not supported");
        if (amount.compareTo(sell ? pair.minLotSize : pair.minLotSizeS2) < 0) return server.error(name, "Amount is too small");

        // the fee is taken in the pair's quote: from the proceeds of a sale, from the spent amount of a purchase
        BigDecimal fee = sell ? BigDecimal.ZERO : amount.multiply(FEE).setScale(pair.quote.precision, RoundingMode.UP);
        BigDecimal gross = BigDecimal.ZERO;
        BigDecimal left = amount.subtract(fee);
        synchronized (server.market) {
            for (Map.Entry<BigDecimal, BigDecimal> level : (sell ? pair.bids : pair.asks).entrySet()) {
                if (left.signum() == 0) break;
                BigDecimal price = level.getKey();
                if (sell) {
                    BigDecimal filled = left.min(level.getValue());
                    gross = gross.add(filled.multiply(price));
                    left = left.subtract(filled);
                } else {
                    BigDecimal cost = level.getValue().multiply(price);
                    if (left.compareTo(cost) >= 0) {
                        gross = gross.add(level.getValue());
                        left = left.subtract(cost);
                    } else {
                        gross = gross.add(left.divide(price, received.precision + 4, RoundingMode.DOWN));
                        left = BigDecimal.ZERO;
                    }
                }
            }
        }
        if (left.signum() > 0) return server.error(name, "Not enough liquidity");
        if (sell) fee = gross.multiply(FEE).setScale(received.precision, RoundingMode.UP);
        BigDecimal net = gross.setScale(received.precision, RoundingMode.DOWN).subtract(sell ? fee : BigDecimal.ZERO);

        if (execute) {
            synchronized (user) {
                if (user.balances.getOrDefault(from, BigDecimal.ZERO).compareTo(amount) < 0) {
                    return server.error(name, "Insufficient funds");
                }
                BigDecimal fromBalance = Ledger.credit(server, user, from, amount.negate());
                BigDecimal toBalance = Ledger.credit(server, user, to, net);
                Ledger.record(server, user, "exchange", from, amount.negate().toPlainString(), fromBalance, pair.name(), "approved");
                Ledger.record(server, user, "exchange", to, net.toPlainString(), toBalance, pair.name(), "approved");
            }
        }
        List<Map<String, Object>> orders = new ArrayList<>();
        orders.add(Map.of("symbol1", pair.base.code, "symbol2", pair.quote.code, "type", sell ? "sell" : "buy",
                "feeAmount", fee.toPlainString()));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("symbolFrom", from);
        result.put("symbolTo", to);
        result.put("amountFrom", amount.toPlainString());
        result.put("amountTo", net.toPlainString());
        result.put("orders", orders);
        return server.ok(name, result);
    }
}
