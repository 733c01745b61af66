// Stand-in for the exchange server (tests and the README's start command): deposits: crypto addresses, card deposits with 3-D Secure.
package io.cex.stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Per user: a deposit address per currency and chain. Card deposits (on the cards of CardApi, whose security codes this
 * knows) arrive encrypted with the user's secret, the CVV with the key agreed through get_server_public_key;
 * they wait on the stand-in's own 3-D Secure page, whose confirm or decline settles them and tells the user's sockets.
 * A verification (isVerification, no amount) takes the same steps for the charge of a card in its CVV step (checksum).
 * deposit_pay credits a Google Pay deposit whose payment carries a card's token.
 * A deposit that names a bundle bought by card (BundleApi) pays its price; once confirmed, the buy goes through.
 */
public final class DepositApi {

    private static final Map<ExchangeServer, DepositApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final ExchangeServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> addresses = new ConcurrentHashMap<>();
    private final Map<String, String> cvvs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> agreedKeys = new ConcurrentHashMap<>();
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    /** Per "bundle id:currency", the price of a bundle bought by card and its buy. */
    private final Map<String, Map.Entry<BigDecimal, Runnable>> buys = new ConcurrentHashMap<>();

    /** A card deposit waiting on its 3-D Secure page. */
    private static final class Pending {
        final User user;
        final String currency;
        final String amount;
        /** The card being verified, null for a deposit. */
        final String dossierId;
        /** The bundle's buy that the deposit pays for, null for none. */
        final Runnable buy;

        Pending(User user, String currency, String amount, String dossierId, Runnable buy) {
            this.user = user;
            this.currency = currency;
            this.amount = amount;
            this.dossierId = dossierId;
            this.buy = buy;
        }
    }

    private DepositApi(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        DepositApi api = new DepositApi(server);
        BY_SERVER.put(server, api);
        server.endpoints.put("get_address_for_instruments", (e, route, user, request) -> api.address(e, user, body(server, request)));
        server.endpoints.put("get_server_public_key", (e, route, user, request) -> api.serverKey(e, user, body(server, request)));
        server.endpoints.put("deposit", (e, route, user, request) -> api.deposit(e, user, request));
        server.endpoints.put("deposit_pay", (e, route, user, request) -> api.googlePay(e, user, body(server, request)));
        server.endpoints.put("tds", (e, route, user, request) -> api.threeDSecure(route, request));
    }

    /** The security code of a card (by its dossier id) as the card's bank knows it. */
    public static void setCvv(ExchangeServer server, String dossierId, String cvv) {
        BY_SERVER.get(server).cvvs.put(dossierId, cvv);
    }

    /** A bundle's buy by card, which goes through once a card deposit for the bundle pays its price. */
    static void awaitPayment(ExchangeServer server, String bundleId, String currency, BigDecimal price, Runnable buy) {
        BY_SERVER.get(server).buys.put(bundleId + ":" + currency, Map.entry(price, buy));
    }

    /** Whether the card's bank knows a security code for the card, so verifying the card asks for it. */
    static boolean hasCvv(ExchangeServer server, String dossierId) {
        return BY_SERVER.get(server).cvvs.containsKey(dossierId);
    }

    /** The key agreed through get_server_public_key under the given id, used once; null when unknown. */
    static byte[] agreedKey(ExchangeServer server, String id) {
        return BY_SERVER.get(server).agreedKeys.remove(id);
    }

    private static JsonObject body(ExchangeServer server, RecordedRequest request) {
        return server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    /** One address per user, currency and chain, made on first request and kept. */
    private MockResponse address(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        String currency = text(body, "currency");
        Market.Currency known = server.market.currencies.get(currency);
        if (known == null || known.fiat) return server.error(e, "Unsupported currency");
        Map<String, Object> byInstrument = new LinkedHashMap<>();
        body.getAsJsonArray("instrumentData").forEach(item -> {
            String instrument = text(item.getAsJsonObject(), "instrumentId");
            byInstrument.put(instrument, addresses.computeIfAbsent(user.userId + ":" + currency + ":" + instrument, k -> {
                byte[] bytes = new byte[20];
                random.nextBytes(bytes);
                StringBuilder hex = new StringBuilder(currency.equals("ETH") ? "0x" : "1");
                for (byte b : bytes) hex.append(String.format("%02x", b));
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("address", hex.toString());
                return address;
            }));
        });
        return server.ok(e, byInstrument);
    }

    /** Agrees a DH key with the app's public key (in its group); the app sends the id back as cid. */
    private MockResponse serverKey(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        try {
            KeyFactory factory = KeyFactory.getInstance("DH");
            DHPublicKey appKey = (DHPublicKey) factory.generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(text(body, "publicKey"))));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
            generator.initialize(appKey.getParams(), random);
            KeyPair own = generator.generateKeyPair();
            KeyAgreement agreement = KeyAgreement.getInstance("DH");
            agreement.init(own.getPrivate());
            agreement.doPhase(appKey, true);
            String id = UUID.randomUUID().toString();
            agreedKeys.put(id, agreement.generateSecret());
            return server.ok(e, Map.of("publicKey", Base64.getEncoder().encodeToString(own.getPublic().getEncoded()), "id", id));
        } catch (GeneralSecurityException | IllegalArgumentException | ClassCastException ex) {
            return server.error(e, "Invalid public key");
        }
    }

    static byte[] decrypt(byte[] data, byte[] keyMaterial, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyMaterial), "AES"),
                new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** A card deposit: the body decrypted with the user's secret, the CVV with the agreed key, then checked and parked for 3-D Secure. */
    private MockResponse deposit(String e, User user, RecordedRequest request) {
        if (user == null) return server.error(e, "Invalid API key");
        JsonObject sealed = body(server, request);
        JsonObject deposit;
        try {
            byte[] plain = decrypt(Base64.getDecoder().decode(text(sealed, "timestampHash")),
                    user.secret.getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode(text(sealed, "randomId")));
            deposit = server.gson.fromJson(new String(plain, 5, plain.length - 5, StandardCharsets.UTF_8), JsonObject.class);
        } catch (GeneralSecurityException | RuntimeException ex) {
            return server.error(e, "Invalid request");
        }
        String currency = text(deposit, "currency");
        String dossierId = text(deposit, "dossierId");
        boolean verification = text(deposit, "isVerification").equals("true");
        boolean usable = CardApi.cards(server, user).stream().anyMatch(card -> dossierId.equals(card.get("dossierId"))
                && currency.equals(card.get("csCurrency")) && (verification ? "checksum" : "approved").equals(card.get("status")));
        if (!usable) return server.error(e, "Card is not available");
        byte[] agreed = agreedKeys.remove(text(deposit, "cid"));
        if (agreed == null) return server.error(e, "CVV is required");
        try {
            byte[] plain = decrypt(Base64.getDecoder().decode(text(deposit, "chash")),
                    Base64.getEncoder().encodeToString(agreed).getBytes(StandardCharsets.UTF_8),
                    Base64.getDecoder().decode(text(deposit, "rcid")));
            JsonObject cvv = server.gson.fromJson(new String(plain, StandardCharsets.UTF_8), JsonObject.class);
            if (!text(cvv, "cvv").equals(cvvs.get(dossierId))) return server.error(e, "Invalid CVV");
        } catch (GeneralSecurityException | RuntimeException ex) {
            return server.error(e, "Invalid CVV");
        }
        BigDecimal amount;
        try {
            amount = verification ? CardApi.charge(server, dossierId) : new BigDecimal(text(deposit, "amount"));
        } catch (NumberFormatException ex) {
            return server.error(e, "Invalid amount");
        }
        if (amount.signum() <= 0) return server.error(e, "Invalid amount");
        String bundleId = text(deposit, "bundleId");
        Map.Entry<BigDecimal, Runnable> buy = buys.remove(bundleId + ":" + currency);
        if (!bundleId.isEmpty() && (buy == null || buy.getKey().compareTo(amount) != 0)) return server.error(e, "Invalid bundle");
        String txId = UUID.randomUUID().toString();
        pending.put(txId, new Pending(user, currency, amount.setScale(2, RoundingMode.DOWN).toPlainString(),
                verification ? dossierId : null, buy == null ? null : buy.getValue()));
        String page = "http://127.0.0.1:" + request.getRequestUrl().port() + "/api/tds/" + txId;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", "iframe");
        data.put("method", "GET");
        data.put("url", page);
        data.put("hiddenForm", false);
        data.put("parameters", Map.of("redirectHref", page));
        return server.ok(e, data);
    }

    /** deposit_pay {currency, amount, instrumentId, paymentToken}: the payment sheet's PaymentData must carry its card's token. */
    private MockResponse googlePay(String e, User user, JsonObject body) {
        if (user == null) return server.error(e, "Invalid API key");
        Market.Currency currency = server.market.currencies.get(text(body, "currency"));
        if (currency == null || !currency.fiat || !text(body, "instrumentId").equals("googlepay")) return server.error(e, "Unsupported instrument");
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(body, "amount")).setScale(currency.precision, RoundingMode.DOWN);
            JsonObject payment = server.gson.fromJson(text(body, "paymentToken"), JsonObject.class);
            if (text(payment.getAsJsonObject("paymentMethodData").getAsJsonObject("tokenizationData"), "token").isEmpty()) {
                return server.error(e, "Payment declined");
            }
        } catch (RuntimeException ex) {
            return server.error(e, "Invalid request");
        }
        if (amount.signum() <= 0) return server.error(e, "Invalid amount");
        Ledger.deposit(server, user, currency.code, amount.toPlainString());
        return server.ok(e, Map.of());
    }

    /** GET tds/{id}: the bank's page; POST tds/{id}/confirm or /decline: the holder's answer, settled and pushed. */
    private MockResponse threeDSecure(List<String> route, RecordedRequest request) {
        Pending deposit = route.isEmpty() ? null : pending.get(route.get(0));
        if (deposit == null) return html("<p>This payment is no longer open.</p>");
        String txId = route.get(0);
        if (route.size() == 1) {
            return html("<p>Confirm the payment of " + deposit.amount + " " + deposit.currency + " from your card.</p>"
                    + "<form method=\"post\" action=\"/api/tds/" + txId + "/confirm\"><button id=\"confirm\">Confirm</button></form>"
                    + "<form method=\"post\" action=\"/api/tds/" + txId + "/decline\"><button id=\"decline\">Decline</button></form>");
        }
        if (!request.getMethod().equals("POST") || pending.remove(txId) == null) return html("<p>This payment is no longer open.</p>");
        boolean confirmed = route.get(1).equals("confirm");
        if (deposit.dossierId != null) {
            if (confirmed) CardApi.chargeConfirmed(server, deposit.user, deposit.dossierId);
        } else if (confirmed) {
            Ledger.deposit(server, deposit.user, deposit.currency, deposit.amount);
            if (deposit.buy != null) deposit.buy.run();
        } else {
            Ledger.record(server, deposit.user, "deposit", deposit.currency, deposit.amount,
                    deposit.user.balances.getOrDefault(deposit.currency, BigDecimal.ZERO), "", "declined");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("cexTxId", txId);
        result.put("code", confirmed ? "200" : "402");
        result.put("action", confirmed ? "depositConfirm" : "depositDecline");
        result.put("nextStep", "");
        result.put("title", confirmed ? "Deposit confirmed" : "Deposit declined");
        result.put("message", confirmed ? deposit.amount + " " + deposit.currency
                + (deposit.dossierId == null ? " were added to your balance." : " were charged to verify your card.")
                : "The card's bank declined the payment.");
        result.put("iframe", Map.of());
        server.sendTo(deposit.user, "async-deposit-response", Map.of("ok", "ok", "data", result));
        return html("<p>" + result.get("title") + "</p>");
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><body>" + body + "</body></html>");
    }
}
