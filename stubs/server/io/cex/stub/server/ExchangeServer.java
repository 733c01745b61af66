// Stand-in for the exchange server (tests and the README's start command): REST under /api/ and the WebSocket at /ws, on loopback.
package io.cex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The exchange's backend in small: accounts with keys, the market, the endpoints the app reads at start and the
 * ticker socket. Answers are built from that state in the {e, ok, data, error} envelope.
 */
public final class ExchangeServer implements Closeable {

    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int PING_EVERY_TICKS = 5;

    private final MockWebServer server = new MockWebServer();
    final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> usersByKey = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "exchange-server-market");
        thread.setDaemon(true);
        return thread;
    });
    final Market market = new Market(this::now);
    /** The verification server, answering under /kyc/ on this server's port. */
    public final VerificationServer verification = new VerificationServer(this);
    final Set<SocketSession> sessions = ConcurrentHashMap.newKeySet();
    final AtomicInteger pongs = new AtomicInteger();
    private int ticks;

    private volatile long clockOffsetMillis;
    private volatile int minAppVersion;
    private volatile List<Integer> restrictedVersions = List.of();
    private volatile int maintenanceCode;

    /** An endpoint under /api/ (by its first path segment), answering from the server's state; user is null when anonymous. */
    interface Endpoint {
        MockResponse answer(String name, List<String> route, User user, RecordedRequest request);
    }

    /** A socket message (by its "e"), answered on the session that sent it. */
    interface SocketHandler {
        void handle(SocketSession session, JsonObject message);
    }

    final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    final Map<String, SocketHandler> socketHandlers = new ConcurrentHashMap<>();

    private ExchangeServer() {
    }

    /**
     * Starts on 127.0.0.1, with a trade on the market every second. The port is the one the app's setting
     * exchange.api.url names when it names this machine (the app reads that setting once per class loader, so the
     * servers of one test run must answer at one address); otherwise a free one.
     */
    public static ExchangeServer start() throws IOException {
        HttpUrl configured = HttpUrl.parse(System.getProperty("exchange.api.url", ""));
        int port = configured != null && configured.host().equals("127.0.0.1") ? configured.port() : 0;
        ExchangeServer exchange = new ExchangeServer();
        exchange.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return exchange.dispatch(request);
            }
        });
        AccountApi.register(exchange);
        ProfileApi.register(exchange);
        TradingApi.register(exchange);
        MoneyApi.register(exchange);
        VerificationApi.register(exchange);
        BundleApi.register(exchange);
        CardApi.register(exchange);
        DepositApi.register(exchange);
        WithdrawalApi.register(exchange);
        exchange.server.start(InetAddress.getByName("127.0.0.1"), port);
        exchange.timer.scheduleAtFixedRate(exchange::tick, 1, 1, TimeUnit.SECONDS);
        return exchange;
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/api/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    /** A new account with a random user id, key and secret, and a zero balance in every currency. */
    public User addUser(String email, String password) {
        User user = new User("up" + (100_000_000 + random.nextInt(900_000_000)), email, password,
                randomString(32), randomString(32));
        market.currencies.keySet().forEach(code -> user.balances.put(code, BigDecimal.ZERO));
        usersByKey.put(user.key, user);
        return user;
    }

    /** Moves the server's clock (mobile configuration timestamp, tickers) away from the machine's. */
    public void setClockOffsetSeconds(long seconds) {
        clockOffsetMillis = seconds * 1000;
    }

    /** min_app_version of the mobile configuration; the app (162278) asks for an update above its own. */
    public void setMinAppVersion(int version) {
        minAppVersion = version;
    }

    /** app_versions of the mobile configuration: version codes that get the restricted-version screen. */
    public void setRestrictedVersions(int... versions) {
        restrictedVersions = Arrays.stream(versions).boxed().toList();
    }

    /** Every REST request is answered with this HTTP status (e.g. 521 or 503) until it is set to 0. */
    public void setMaintenance(int httpCode) {
        maintenanceCode = httpCode;
    }

    /** Sockets open now. */
    public int openSockets() {
        return sessions.size();
    }

    /** Pongs received in answer to the server's pings. */
    public int pongs() {
        return pongs.get();
    }

    @Override
    public void close() throws IOException {
        timer.shutdownNow();
        sessions.forEach(SocketSession::close);
        server.shutdown();
    }

    long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** The market's timer, stopped on close: for other pushes of the server. */
    ScheduledExecutorService timer() {
        return timer;
    }

    User userByKey(String key) {
        return usersByKey.get(key);
    }

    /** One market trade; its pair's ticker goes to the sockets in the ticker room. Every few ticks, a ping. */
    private void tick() {
        Market.Pair pair = market.randomTrade();
        Map<String, Object> ticker = market.ticker(pair);
        boolean ping = ++ticks % PING_EVERY_TICKS == 0;
        for (SocketSession session : sessions) {
            if (session.subscribed("ticker")) session.send("ticker", Map.of("data", ticker));
            if (ping) session.send("ping", Map.of("time", now()));
        }
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/ws")) return new MockResponse().withWebSocketUpgrade(new SocketSession(this));
        if (path.startsWith("/kyc/")) return verification.dispatch(request, path.substring("/kyc/".length()));
        if (maintenanceCode != 0) return new MockResponse().setResponseCode(maintenanceCode);
        if (!path.startsWith("/api/")) return new MockResponse().setResponseCode(404);
        List<String> route = new ArrayList<>(Arrays.asList(path.substring("/api/".length()).split("/")));
        String name = route.remove(0);

        User user = null;
        String key = request.getHeader("x-key");
        if (key != null && !key.isEmpty()) {
            user = usersByKey.get(key);
            if (user == null) return error(name, "Invalid API key");
            String signature = hmac(user.secret, request.getHeader("x-nonce") + user.userId + user.key);
            if (!signature.equals(request.getHeader("x-signature"))) return error(name, "Invalid signature");
        }

        switch (name) {
            case "currency_boundaries":
                return ok(name, Map.of("pairs", boundaries()));
            case "currency_profile_extended":
                return ok(name, currencyProfile());
            case "mobile_configuration":
                return ok(name, mobileConfiguration());
            case "tickers":
                return ok(name, market.tickers(route));
            case "promotions":
                return ok(name, promotions());
            case "get_user_instruments":
                return user == null ? error(name, "Invalid API key") : ok(name, instruments());
            default:
                // the longest registered path wins: "mobile/login" before "mobile"; the rest of the path is the route
                String rest = path.substring("/api/".length());
                while (!endpoints.containsKey(rest) && rest.contains("/")) rest = rest.substring(0, rest.lastIndexOf('/'));
                Endpoint endpoint = endpoints.get(rest);
                if (endpoint == null) return new MockResponse().setResponseCode(404);
                List<String> tail = new ArrayList<>(Arrays.asList(path.substring("/api/".length() + rest.length()).split("/")));
                tail.removeIf(String::isEmpty);
                return endpoint.answer(rest, tail, user, request);
        }
    }

    private List<Map<String, Object>> boundaries() {
        List<Map<String, Object>> boundaries = new ArrayList<>();
        for (Market.Pair pair : market.pairs) {
            boundaries.add(Map.of("symbol1", pair.base.code, "symbol2", pair.quote.code,
                    "minPrice", pair.minPrice, "maxPrice", pair.maxPrice, "maxLotSize", pair.maxLotSize));
        }
        return boundaries;
    }

    private Map<String, Object> currencyProfile() {
        List<Map<String, Object>> symbols = new ArrayList<>();
        for (Market.Currency currency : market.currencies.values()) {
            Map<String, Object> symbol = new LinkedHashMap<>();
            symbol.put("code", currency.code);
            symbol.put("name", currency.name);
            symbol.put("precision", currency.precision);
            symbol.put("scale", 0);
            symbol.put("fiat", currency.fiat);
            if (currency.txLink != null) symbol.put("txLink", currency.txLink);
            symbol.put("minimalWithdrawalAmount", currency.minimalWithdrawalAmount);
            symbols.add(symbol);
        }
        List<Map<String, Object>> pairs = new ArrayList<>();
        for (Market.Pair pair : market.pairs) {
            pairs.add(Map.of("symbol1", pair.base.code, "symbol2", pair.quote.code,
                    "pricePrecision", pair.pricePrecision, "minLotSize", pair.minLotSize.toPlainString(),
                    "minLotSizeS2", pair.minLotSizeS2.toPlainString(), "newLabelEndDate", 0, "priceScale", Units.priceScale(pair)));
        }
        return Map.of("symbols", symbols, "pairs", pairs);
    }

    /** The fields of MobileConfiguration, drawn from the market; timestamp in seconds of the server's clock. */
    private Map<String, Object> mobileConfiguration() {
        List<String> quotes = new ArrayList<>();
        List<List<String>> tradePairs = new ArrayList<>();
        Map<String, List<String>> fiatsByCrypto = new LinkedHashMap<>();
        Map<String, List<Map<String, Object>>> converter = new LinkedHashMap<>();
        for (Market.Pair pair : market.pairs) {
            if (!quotes.contains(pair.quote.code)) quotes.add(pair.quote.code);
            tradePairs.add(List.of(pair.base.code, pair.quote.code));
            if (pair.quote.fiat) fiatsByCrypto.computeIfAbsent(pair.base.code, code -> new ArrayList<>()).add(pair.quote.code);
            converter.computeIfAbsent(pair.base.code, code -> new ArrayList<>())
                    .add(Map.of("symbol", pair.quote.code, "minAmount", pair.minLotSize.toPlainString()));
            converter.computeIfAbsent(pair.quote.code, code -> new ArrayList<>())
                    .add(Map.of("symbol", pair.base.code, "minAmount", pair.minLotSizeS2.toPlainString()));
        }
        List<Map<String, Object>> symbolsConfig = new ArrayList<>();
        int index = 0;
        for (Market.Currency currency : market.currencies.values()) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("symbol", currency.code);
            config.put("isDepositQr", !currency.fiat);
            config.put("isWithdrawalQr", !currency.fiat);
            config.put("depositIdx", index);
            config.put("withdrawalIdx", index);
            config.put("financeIdx", index);
            config.put("cardManagerIdx", currency.fiat ? index : -1);
            config.put("fullName", currency.name);
            index++;
            symbolsConfig.add(config);
        }
        List<Map<String, Object>> bundlePairs = new ArrayList<>();
        List<Map<String, Object>> bundleItems = new ArrayList<>();
        fiatsByCrypto.forEach((crypto, fiats) -> {
            bundlePairs.add(Map.of(crypto, fiats));
            for (String fiat : fiats) {
                bundleItems.add(Map.of("symbol1", crypto, "symbol2", fiat, "buy", List.of("50", "100", "250"),
                        "sell", List.of("50", "100", "250"), "buy_popular", 2));
            }
        });
        Map<String, Object> configuration = new LinkedHashMap<>();
        configuration.put("market_symbols", quotes);
        configuration.put("trade_pairs", tradePairs);
        configuration.put("refresh_interval", 7200);
        configuration.put("chart_symbols", Map.of());
        configuration.put("legal_address", "Stand-in Exchange Ltd, 127.0.0.1");
        configuration.put("symbols_config", symbolsConfig);
        configuration.put("bundles", Map.of("pairs", bundlePairs, "items", bundleItems));
        configuration.put("min_app_version", appVersion("min_app_version", minAppVersion));
        configuration.put("converter", converter);
        List<Map<String, Object>> appVersions = new ArrayList<>();
        if (!restrictedVersions.isEmpty()) appVersions.add(appVersion("versions", restrictedVersions));
        configuration.put("app_versions", appVersions);
        configuration.put("native_support_enabled", false);
        configuration.put("instruments_with_memo", List.of());
        configuration.put("merchants_ids", Map.of());
        configuration.put("version", "1");
        configuration.put("timestamp", now() / 1000);
        return configuration;
    }

    private Map<String, Object> appVersion(String field, Object value) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put(field, value);
        version.put("title", "Update required");
        version.put("text", "This version of the app is no longer supported.");
        version.put("skip_button", false);
        version.put("gotoweb_button", false);
        version.put("gotoweb_link", "");
        version.put("update_button", true);
        return version;
    }

    private List<Map<String, Object>> promotions() {
        List<Map<String, Object>> promotions = new ArrayList<>();
        for (Market.Currency currency : market.currencies.values()) {
            if (!currency.fiat) {
                promotions.add(Map.of("name", "Buy " + currency.name, "url", "https://exchange.example/buy/" + currency.code,
                        "action", "buy"));
            }
        }
        return promotions;
    }

    /** Per currency, deposit (in) and withdrawal (out) instruments: card (and in, Google Pay) for fiat, the chain for crypto. */
    private Map<String, Object> instruments() {
        Map<String, Object> instruments = new LinkedHashMap<>();
        for (Market.Currency currency : market.currencies.values()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("instrument", currency.fiat ? "card" : currency.name.toLowerCase());
            info.put("provider", currency.fiat ? "ecp" : "blockchain");
            info.put("txLink", currency.txLink == null ? "" : currency.txLink);
            info.put("name", currency.fiat ? "Card" : currency.name);
            info.put("limits", Map.of("min", currency.minimalWithdrawalAmount, "max", "100000"));
            // fiat is also paid in by Google Pay, whose limits the app reads in minor units
            instruments.put(currency.code, Map.of("in", currency.fiat ? List.of(info, Map.of("instrument", "googlepay", "provider", "ecp",
                    "txLink", "", "name", "Google Pay", "limits", Map.of("min", "2000", "max", "500000"))) : List.of(info), "out", List.of(info)));
        }
        return instruments;
    }

    MockResponse ok(String e, Object data) {
        return envelope(Map.of("e", e, "ok", "ok", "data", data));
    }

    MockResponse error(String e, String error) {
        return envelope(Map.of("e", e, "ok", "error", "error", error));
    }

    private MockResponse envelope(Map<String, Object> body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    /** Sends a socket message to each of the user's open sockets. */
    void sendTo(User user, String e, Map<String, Object> fields) {
        for (SocketSession session : sessions) {
            if (session.user != null && session.user.userId.equals(user.userId)) session.send(e, fields);
        }
    }

    /** A socket message: {"e": e} with the given fields. */
    String json(String e, Map<String, Object> fields) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("e", e);
        message.putAll(fields);
        return gson.toJson(message);
    }

    /** Uppercase hex HMAC-SHA256 of message with the secret as key, as RestSignatureGenerator makes it. */
    static String hmac(String secret, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return String.format("%064X", new BigInteger(1, mac.doFinal(message.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) builder.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        return builder.toString();
    }
}
