// Stand-in for the exchange server (tests and the README's start command): bundles: offers priced from the books, their limits, buying and selling them.
package io.cex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Offers for each crypto/fiat pair at the book's best ask (buy) and bid (sell), fixed until their refresh time and
 * pushed to every socket every few seconds;
 * buy-bundle fills an offer from the user's balance within the currency's limits, bundle-info reports it.
 */
final class BundleApi {

    /** How long an offer holds, in milliseconds. */
    static final long REFRESH = 30_000;
    /** How often the current offers go to every socket. */
    static final long PUSH_EVERY = 3_000;
    /** Buy and sell limits in dollars' worth of each currency. */
    static final BigDecimal MIN_VALUE = new BigDecimal("20");
    static final BigDecimal MAX_VALUE = new BigDecimal("5000");
    static final List<String> TIERS = List.of("50", "100", "250");

    private final ExchangeServer server;
    /** Per "CRYPTO:FIAT": crypto per fiat unit for buying [0], fiat per crypto unit for selling [1], and when they expire [2]. */
    private final Map<String, BigDecimal[]> offers = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> bundles = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private BundleApi(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        BundleApi api = new BundleApi(server);
        server.socketHandlers.put("fokBundles", (session, message) -> session.send("fokBundles", Map.of("data", api.fokBundles())));
        server.socketHandlers.put("rpc-bus", (session, message) -> {
            if ("bundle-get-bundle-limits".equals(message.get("url").getAsString())) {
                session.send("rpc-answer", Map.of("url", "bundle-get-bundle-limits", "data", api.limits()));
            }
        });
        server.timer().scheduleAtFixedRate(() -> {
            Map<String, Object> data = api.fokBundles();
            server.sessions.forEach(session -> session.send("fokBundles", Map.of("data", data)));
        }, PUSH_EVERY, PUSH_EVERY, TimeUnit.MILLISECONDS);
        server.socketHandlers.put("buy-bundle", api::trade);
        server.socketHandlers.put("bundle-info", (session, message) -> {
            Map<String, Object> info = api.bundles.get(message.getAsJsonObject("data").get("bundleId").getAsString());
            if (info == null) session.send("bundle-info", Map.of("ok", "error", "data", Map.of("error", "Bundle not found")));
            else session.send("bundle-info", Map.of("ok", "ok", "data", info));
        });
    }

    /**
     * The current offers, renewed once expired. Buy tiers: fiat paid to crypto got; sell tiers: crypto paid to fiat
     * got; manualS1/manualS2 give the rate beyond the tiers.
     */
    private Map<String, Object> fokBundles() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("refresh", REFRESH);
        data.put("showFee", "0");
        data.put("manualS1", "1");
        data.put("manualS2", "1");
        long expires = server.now() + REFRESH;
        data.put("expires", String.valueOf(expires));
        for (Market.Pair pair : server.market.pairs) {
            if (pair.base.fiat || !pair.quote.fiat) continue;
            BigDecimal[] offer = offer(pair);
            Map<String, Object> buy = new LinkedHashMap<>();
            Map<String, Object> sell = new LinkedHashMap<>();
            for (String tier : TIERS) {
                buy.put(tier, crypto(pair, new BigDecimal(tier), offer[0]).doubleValue());
                sell.put(crypto(pair, new BigDecimal(tier).divide(offer[1], pair.base.precision + 4, RoundingMode.UP), BigDecimal.ONE).toPlainString(),
                        new BigDecimal(tier).doubleValue());
            }
            buy.put("manualS1", offer[0].doubleValue());
            buy.put("manualS2", 1.0);
            sell.put("manualS1", 1.0);
            sell.put("manualS2", offer[1].doubleValue());
            data.put(pair.base.code + ":" + pair.quote.code, Map.of("buy", buy, "sell", sell));
        }
        return data;
    }

    /** The pair's offer, priced again from the book when it has expired. */
    private BigDecimal[] offer(Market.Pair pair) {
        synchronized (server.market) {
            return offers.compute(pair.base.code + ":" + pair.quote.code, (key, offer) -> {
                if (offer != null && offer[2].longValue() > server.now()) return offer;
                int scale = pair.base.precision + 4;
                return new BigDecimal[]{
                        BigDecimal.ONE.divide(pair.asks.firstKey(), scale, RoundingMode.DOWN),
                        pair.bids.firstKey(),
                        BigDecimal.valueOf(server.now() + REFRESH)};
            });
        }
    }

    private static BigDecimal crypto(Market.Pair pair, BigDecimal fiat, BigDecimal rate) {
        return fiat.multiply(rate).setScale(pair.base.precision, RoundingMode.DOWN);
    }

    /** {SYM: {min, max, minSell, maxSell}}: the limits of each currency in its minor units. */
    private Map<String, Object> limits() {
        Map<String, Object> limits = new LinkedHashMap<>();
        for (Market.Currency currency : server.market.currencies.values()) {
            BigDecimal[] limit = limit(currency);
            double min = Double.parseDouble(Units.of(currency, limit[0]));
            double max = Double.parseDouble(Units.of(currency, limit[1]));
            limits.put(currency.code, Map.of("min", min, "max", max, "minSell", min, "maxSell", max));
        }
        return limits;
    }

    /** The currency's [min, max]: the dollar limits at its dollar price. */
    private BigDecimal[] limit(Market.Currency currency) {
        BigDecimal perDollar = BigDecimal.ONE;
        if (!currency.fiat) {
            for (Market.Pair pair : server.market.pairs) {
                if (pair.base == currency && pair.quote.code.equals("USD")) perDollar = offer(pair)[0];
            }
        }
        return new BigDecimal[]{MIN_VALUE.multiply(perDollar).setScale(currency.precision, RoundingMode.UP),
                MAX_VALUE.multiply(perDollar).setScale(currency.precision, RoundingMode.DOWN)};
    }

    /**
     * buy-bundle {amountSymbol1, amountSymbol2, pair:[crypto, fiat], type}: buy pays amountSymbol2 of fiat for
     * amountSymbol1 of crypto, sell pays amountSymbol1 of crypto for amountSymbol2 of fiat, both at most at the
     * offer's rate and within the limits of the crypto, from the balance. A buy by the user's approved card of the fiat
     * (dossierId) waits for the card's payment (DepositApi, with the bundle's id), then pays from it.
     */
    private void trade(SocketSession session, JsonObject message) {
        User user = session.user;
        JsonObject data = message.getAsJsonObject("data");
        JsonArray pairCodes = data.getAsJsonArray("pair");
        String cryptoCode = pairCodes.get(0).getAsString();
        String fiatCode = pairCodes.get(1).getAsString();
        Market.Pair pair = server.market.pairs.stream()
                .filter(p -> p.base.code.equals(cryptoCode) && p.quote.code.equals(fiatCode)).findFirst().orElse(null);
        boolean sell = "sell".equals(data.get("type").getAsString());
        String error = null;
        BigDecimal crypto = null;
        BigDecimal fiat = null;
        try {
            crypto = new BigDecimal(data.get("amountSymbol1").getAsString());
            fiat = new BigDecimal(data.get("amountSymbol2").getAsString());
        } catch (NumberFormatException e) {
            error = "Invalid amount";
        }
        if (user == null) error = "Please login";
        else if (pair == null) error = "Unknown pair";
        String dossierId = data.has("dossierId") ? data.get("dossierId").getAsString() : null;
        if (error == null && dossierId != null && CardApi.cards(server, user).stream().noneMatch(card -> dossierId.equals(card.get("dossierId"))
                && fiatCode.equals(card.get("csCurrency")) && "approved".equals(card.get("status")))) error = "Payment declined";
        if (error == null) {
            BigDecimal[] offer = offer(pair);
            BigDecimal[] limit = limit(pair.base);
            // one unit of the last digit of the amount got, for rounding
            boolean priced = sell ? fiat.compareTo(crypto.multiply(offer[1]).add(BigDecimal.ONE.movePointLeft(pair.quote.precision))) <= 0
                    : crypto.compareTo(fiat.multiply(offer[0]).add(BigDecimal.ONE.movePointLeft(pair.base.precision))) <= 0;
            if (crypto.signum() <= 0 || fiat.signum() <= 0) error = "Invalid amount";
            else if (crypto.compareTo(limit[0]) < 0) error = "Amount is below the limit";
            else if (crypto.compareTo(limit[1]) > 0) error = "Amount is above the limit";
            else if (!priced) error = "Price changed";
            else if (dossierId == null && user.balances.getOrDefault(sell ? cryptoCode : fiatCode, BigDecimal.ZERO).compareTo(sell ? crypto : fiat) < 0) error = "Insufficient funds";
        }
        if (error != null) {
            session.send("buy-bundle", Map.of("ok", "error", "data", Map.of("error", error)));
            return;
        }
        String id = String.valueOf(ids.incrementAndGet());
        String pairName = cryptoCode + ":" + fiatCode;
        BigDecimal paid = fiat;
        BigDecimal got = crypto;
        Runnable execute = () -> {
            BigDecimal fiatBalance = Ledger.credit(server, user, fiatCode, sell ? paid : paid.negate());
            BigDecimal cryptoBalance = Ledger.credit(server, user, cryptoCode, sell ? got.negate() : got);
            Ledger.record(server, user, sell ? "sell" : "buy", fiatCode, (sell ? paid : paid.negate()).toPlainString(), fiatBalance, pairName, "completed");
            Ledger.record(server, user, sell ? "sell" : "buy", cryptoCode, (sell ? got.negate() : got).toPlainString(), cryptoBalance, pairName, "completed");
            bundles.get(id).put("status", "completed");
            // a card's payment comes later, when the app's socket may be another one
            server.sendTo(user, "bundles", Map.of("event", "order-executed", "data", Map.of("bundleId", id)));
        };
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("bundleId", id);
        info.put("type", sell ? "sell" : "buy");
        info.put("amountSymbol1", crypto.toPlainString());
        info.put("symbol2", fiatCode);
        info.put("kind", dossierId == null ? "balance" : "card");
        info.put("symbol1", cryptoCode);
        info.put("amountSymbol2", fiat.toPlainString());
        info.put("symbol1AmountActual", Units.of(pair.base, crypto));
        info.put("symbol2AmountActual", Units.of(pair.quote, fiat));
        info.put("status", "pending");
        bundles.put(id, info);
        session.send("buy-bundle", Map.of("ok", "ok", "data", Map.of("bundleId", id)));
        if (dossierId == null) execute.run();
        else DepositApi.awaitPayment(server, id, fiatCode, fiat, execute);
    }
}
