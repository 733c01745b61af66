// Stand-in for the exchange server (tests and the README's start command): balance moves with their history entries and socket pushes.
package io.cex.stub.server;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/** Moves a user's balances, keeps the user's transactions and tells the user's sockets of each new balance. */
public final class Ledger {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC);

    private Ledger() {
    }

    /** An approved deposit: the balance grows and a "deposit" entry joins the user's history. */
    public static void deposit(ExchangeServer server, User user, String symbol, String amount) {
        BigDecimal balance = credit(server, user, symbol, new BigDecimal(amount));
        record(server, user, "deposit", symbol, amount, balance, "", "approved");
    }

    /** An approved deposit whose entry carries a comment (for a fiat deposit, the card it came from). */
    public static void deposit(ExchangeServer server, User user, String symbol, String amount, String comment) {
        deposit(server, user, symbol, amount);
        user.transactions.get(0).put("comment", comment);
    }

    /** Adds delta to the balance of symbol and pushes the new balance; returns it. */
    static BigDecimal credit(ExchangeServer server, User user, String symbol, BigDecimal delta) {
        BigDecimal balance = user.balances.merge(symbol, delta, BigDecimal::add);
        server.sendTo(user, "balance", Map.of("ok", "ok", "data", Map.of("symbol", symbol, "balance", Units.of(server.market.currencies.get(symbol), balance))));
        return balance;
    }

    /** A FinanceOperation of the user's history, newest first. */
    public static void record(ExchangeServer server, User user, String type, String symbol, String amount, BigDecimal balance,
                       String pair, String status) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", String.valueOf(user.transactions.size() + 1));
        entry.put("type", type);
        entry.put("time", TIME.format(Instant.ofEpochMilli(server.now())));
        entry.put("user", user.userId);
        entry.put("c", "");
        entry.put("d", "");
        entry.put("a", "");
        entry.put("amount", amount);
        entry.put("balance", balance.toPlainString());
        entry.put("symbol", symbol);
        entry.put("order", "");
        entry.put("buy", "");
        entry.put("sell", "");
        entry.put("pair", pair);
        entry.put("pos", "");
        entry.put("txid", "tx" + user.userId + "-" + (user.transactions.size() + 1));
        entry.put("status", status);
        entry.put("comment", "");
        entry.put("instrumentid", "");
        entry.put("depositCounter", "");
        entry.put("paymentsystemid", "");
        user.transactions.add(0, entry);
    }
}
