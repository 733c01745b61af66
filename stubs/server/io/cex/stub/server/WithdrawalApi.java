// Stand-in for the exchange server (tests and the README's start command): withdrawals: the withdrawal PIN, limits, commissions and withdrawals.
package io.cex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The withdrawal PIN of each account (the md5 the app sends), daily limits per currency and direction counted from the
 * user's history, commissions per currency, and withdrawals (to an address, or to an approved card) that check the PIN,
 * the balance and the limit.
 */
public final class WithdrawalApi {

    private static final Map<ExchangeServer, WithdrawalApi> APIS = new ConcurrentHashMap<>();
    /** A day's limit per currency, the same for deposits and withdrawals. */
    private static final Map<String, String> DAILY_LIMITS = Map.of("USD", "5000", "EUR", "5000", "GBP", "5000",
            "BTC", "1", "ETH", "20");
    /** The commission's percent and fixed part per currency. */
    static final Map<String, String[]> COMMISSIONS = Map.of("USD", new String[]{"1.5", "1"},
            "EUR", new String[]{"1.5", "1"}, "GBP", new String[]{"1.5", "1"},
            "BTC", new String[]{"0", "0.0005"}, "ETH", new String[]{"0", "0.005"});

    private final ExchangeServer server;
    private final Map<String, String> pins = new ConcurrentHashMap<>();

    private WithdrawalApi(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        WithdrawalApi api = new WithdrawalApi(server);
        APIS.put(server, api);
        server.endpoints.put("set_password", (e, route, user, request) -> api.setPassword(e, user, body(server, request)));
        server.endpoints.put("get_user_limits", (e, route, user, request) -> api.userLimits(e, user, body(server, request)));
        server.endpoints.put("get_account_usage", (e, route, user, request) -> api.accountUsage(e, user, body(server, request)));
        server.endpoints.put("get_commissions", (e, route, user, request) -> api.commissions(e, user, body(server, request)));
        server.endpoints.put("withdrawal", (e, route, user, request) -> api.withdrawal(e, user, body(server, request)));
        // the notifier's answer comes a moment after the request, once the app listens for it
        server.socketHandlers.put("crypto-notifier-accepted", (session, message) -> CompletableFuture.runAsync(
                () -> session.send("crypto-notifier-accepted", Map.of("ok", "ok", "data", Map.of())),
                CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS)));
    }

    /** Whether the account has a withdrawal PIN (the user config's isWpcSet). */
    static boolean wpcSet(ExchangeServer server, User user) {
        return APIS.get(server).pins.containsKey(user.userId);
    }

    /** The account's withdrawal PIN is set to pin, as on the website. */
    public static void setPin(ExchangeServer server, User user, String pin) {
        APIS.get(server).pins.put(user.userId, md5(pin));
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject body(ExchangeServer server, RecordedRequest request) {
        JsonObject body = server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static String string(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** set_password: the PIN's md5 is kept once the 2FA code last sent to the account matches. */
    private MockResponse setPassword(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        String sent = AccountApi.lastCode(server, user.email);
        if (sent == null || !sent.equals(string(body, "code"))) return server.error(e, "2fa_fail");
        String value = string(body, "value");
        if (!"wpc".equals(string(body, "type")) || value == null || value.isEmpty()) return server.error(e, "Invalid password");
        pins.put(user.userId, value);
        return server.ok(e, Map.of());
    }

    /** The total of today's credited entries of the type in the currency, as a positive amount. */
    private static BigDecimal usedToday(User user, String type, String currency) {
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        BigDecimal used = BigDecimal.ZERO;
        for (Map<String, Object> tx : user.transactions) {
            if (type.equals(tx.get("type")) && currency.equals(tx.get("symbol")) && ((String) tx.get("time")).startsWith(today)
                    && "approved".equals(tx.get("status"))) {
                used = used.add(new BigDecimal((String) tx.get("amount")).abs());
            }
        }
        return used;
    }

    private static String historyType(String direction) {
        return "withdrawal".equals(direction) ? "withdraw" : "deposit";
    }

    /** get_user_limits: the day's limit of the currency and what the user used of it in this direction. */
    private MockResponse userLimits(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        String currency = string(body, "currency");
        String direction = string(body, "direction");
        String total = DAILY_LIMITS.get(currency);
        if (total == null) return server.error(e, "Unknown currency");
        Map<String, Object> limits = new LinkedHashMap<>();
        Market.Currency profile = server.market.currencies.get(currency);
        limits.put("used", Units.of(profile, usedToday(user, historyType(direction), currency)));
        limits.put("type", "daily");
        limits.put("total", Units.of(profile, new BigDecimal(total)));
        limits.put("nextTotal", Units.of(profile, new BigDecimal(total).multiply(BigDecimal.TEN)));
        limits.put("requestedActions", List.of());
        return server.ok(e, limits);
    }

    private static Map<String, Object> limit(BigDecimal usage, BigDecimal of, int txCount) {
        return Map.of("usage", usage.doubleValue(), "of", of.doubleValue(), "rest", of.subtract(usage).max(BigDecimal.ZERO).doubleValue(),
                "txCount", txCount, "maxTxCount", 10);
    }

    /** get_account_usage: the LimitReport of the currency in the direction: daily, monthly (30 days' limit) and the account's. */
    private MockResponse accountUsage(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        String currency = string(body, "currency");
        String direction = string(body, "direction");
        String total = DAILY_LIMITS.get(currency);
        if (total == null) return server.error(e, "Unknown currency");
        String type = historyType(direction);
        String month = LocalDate.now(ZoneOffset.UTC).toString().substring(0, 7);
        BigDecimal daily = usedToday(user, type, currency);
        BigDecimal monthly = BigDecimal.ZERO;
        int count = 0;
        for (Map<String, Object> tx : user.transactions) {
            if (type.equals(tx.get("type")) && currency.equals(tx.get("symbol")) && ((String) tx.get("time")).startsWith(month)
                    && "approved".equals(tx.get("status"))) {
                monthly = monthly.add(new BigDecimal((String) tx.get("amount")).abs());
                count++;
            }
        }
        BigDecimal day = new BigDecimal(total);
        BigDecimal thirtyDays = day.multiply(BigDecimal.valueOf(30));
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("active", "daily");
        report.put("daily", limit(daily, day, count));
        report.put("monthly", limit(monthly, thirtyDays, count));
        report.put("accDaily", limit(daily, day, count));
        report.put("accMonthly", limit(monthly, thirtyDays, count));
        report.put("maxToPay", day.subtract(daily).max(BigDecimal.ZERO).floatValue());
        report.put("accIndex", 1);
        report.put("accStatus", "verified");
        return server.ok(e, report);
    }

    /** get_commissions: the currency's commission: amount * percent / 100 + fixed. */
    private MockResponse commissions(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        String[] commission = COMMISSIONS.get(string(body, "currency"));
        if (commission == null) return server.error(e, "Unknown currency");
        return server.ok(e, Map.of("formula", "percent+fixed", "percent", commission[0], "fixed", commission[1],
                "min", Float.parseFloat(commission[1])));
    }

    /** withdrawal: checks the PIN, the address, the minimum, the balance and the day's limit; then moves the balance. */
    private MockResponse withdrawal(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        String currency = string(body, "currency");
        Market.Currency profile = server.market.currencies.get(currency);
        if (profile == null || !DAILY_LIMITS.containsKey(currency)) return server.error(e, "Unknown currency");
        // a crypto withdrawal needs the PIN; one to the user's own approved card checks it when sent
        String wpc = string(body, "wpc");
        if (!profile.fiat || wpc != null) {
            String pin = pins.get(user.userId);
            if (pin == null) return server.error(e, "set_wpc");
            if (!pin.equals(wpc)) return server.error(e, "wrong_wpc");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(string(body, "amount"));
        } catch (RuntimeException ex) {
            return server.error(e, "Invalid amount");
        }
        if (profile.fiat) {
            String dossierId = string(body, "dossierId");
            boolean ownCard = CardApi.cards(server, user).stream()
                    .anyMatch(card -> card.get("dossierId").equals(dossierId) && "approved".equals(card.get("status")));
            if (!ownCard) return server.error(e, "Invalid card");
        } else {
            JsonObject address = body.has("address") && body.get("address").isJsonObject() ? body.getAsJsonObject("address") : new JsonObject();
            String to = string(address, "address");
            if (to == null || !to.matches("[A-Za-z0-9]{26,64}")) return server.error(e, "Invalid address");
        }
        if (amount.compareTo(new BigDecimal(profile.minimalWithdrawalAmount)) < 0) {
            return server.error(e, "Minimum amount is " + profile.minimalWithdrawalAmount + " " + currency);
        }
        String[] rate = COMMISSIONS.get(currency);
        BigDecimal commission = amount.multiply(new BigDecimal(rate[0])).divide(BigDecimal.valueOf(100), profile.precision, RoundingMode.UP)
                .add(new BigDecimal(rate[1]));
        synchronized (user.balances) {
            if (user.balances.getOrDefault(currency, BigDecimal.ZERO).compareTo(amount) < 0) return server.error(e, "Insufficient funds");
            if (usedToday(user, "withdraw", currency).add(amount).compareTo(new BigDecimal(DAILY_LIMITS.get(currency))) > 0) {
                return server.error(e, "limit_exceeded");
            }
            BigDecimal balance = Ledger.credit(server, user, currency, amount.negate());
            Ledger.record(server, user, "withdraw", currency, amount.negate().toPlainString(), balance, "", "approved");
        }
        return server.ok(e, Map.of("amount", amount.subtract(commission).max(BigDecimal.ZERO).toPlainString(), "currency", currency,
                "commissionAmount", commission.toPlainString()));
    }
}
