// Stand-in for the exchange server (tests and the README's start command): bank cards: each user's cards with their verification status, listing, removal, adding and verification.
package io.cex.stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * get_card_verification_info lists the user's cards of a currency; card_instrument with type "delete" removes one, with
 * type "new" adds one from card data encrypted with the key agreed through get_server_public_key (get_bin_info tells
 * its country). A new card (draft) of a country that needs extended parameters (get_extended_parameters) keeps them
 * first. It takes its photos (upload_document), is submitted (submit_card_dossier), gets a small charge of an amount
 * chosen here (validate_checksum) and is approved when the user enters that amount. A card whose CVV DepositApi knows
 * first waits for it (checksum): the CVV deposit's 3-D Secure confirms the charge, whose amount the app then reads
 * (csRequestedAmount) and enters itself. A card added to buy a bundle is not charged: it waits (pending) for a review
 * that approves or rejects it.
 */
public final class CardApi {

    private static final Map<ExchangeServer, CardApi> APIS = new WeakHashMap<>();

    private final ExchangeServer server;
    /** Per user id, the user's cards as CardDTO fields. */
    private final Map<String, List<Map<String, Object>>> cards = new ConcurrentHashMap<>();
    private final AtomicInteger dossiers = new AtomicInteger(5000);
    private final SecureRandom random = new SecureRandom();
    /** Per dossier id: the photo fields uploaded, the verification charge and the wrong amounts entered. */
    private final Map<String, Set<String>> documents = new ConcurrentHashMap<>();
    private final Map<String, BigDecimal> charges = new ConcurrentHashMap<>();
    private final Map<String, Integer> wrongAmounts = new ConcurrentHashMap<>();
    /** Countries of a few known card BINs; other cards are issued at home. */
    private static final Map<String, String> BIN_COUNTRIES = Map.of("411111", "US", "555555", "GB", "220220", "RU");
    private static final int MAX_WRONG_AMOUNTS = 3;
    /** The extended parameters a card needs, by the set the app names: "ru" and "uk" (GB) cards, and "us" sent with save_card_dossier. */
    private static final Map<String, List<String>> EXTENDED = Map.of(
            "ru", List.of("userLastName", "userMiddleName", "userDateOfBirth", "userRuPassport", "userRuPassportIssueDate",
                    "userRuPassportIssuedBy", "userRuPhone", "userResidentialCountry", "userResidentialCity",
                    "userResidentialStreet", "userResidentialPostcode"),
            "uk", List.of("userDateOfBirth", "userResidentialStreet", "userResidentialCity", "userResidentialPostcode"),
            "us", List.of("billingSsn", "billingCountry", "billingState", "billingCounty", "billingCity", "billingZipCode",
                    "billingStreet"));

    private CardApi(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        CardApi api = new CardApi(server);
        synchronized (APIS) {
            APIS.put(server, api);
        }
        server.endpoints.put("get_card_verification_info", api::verificationInfo);
        server.endpoints.put("card_instrument", api::instrument);
        server.endpoints.put("get_bin_info", api::binInfo);
        // the same endpoint takes the notification centre's documents (ProfileApi), which name an alert, not a card
        ExchangeServer.Endpoint alerts = server.endpoints.get("upload_document");
        server.endpoints.put("upload_document", (name, route, user, request) -> request.getHeader("x-dossier-id") == null
                ? alerts.answer(name, route, user, request) : api.uploadDocument(name, route, user, request));
        server.endpoints.put("submit_card_dossier", api::submitDossier);
        server.endpoints.put("get_extended_parameters", api::extendedParameters);
        server.endpoints.put("update_extended_parameters", api::updateExtended);
        server.endpoints.put("save_card_dossier", api::updateExtended);
    }

    private static CardApi api(ExchangeServer server) {
        synchronized (APIS) {
            return APIS.get(server);
        }
    }

    /** A card of the user for the currency in the given status ("approved", "draft", ...; a charged one gets its charge); returns its dossier id. */
    public static String addCard(ExchangeServer server, User user, String currency, String number, String holder,
                                 String month, String year, String status) {
        CardApi api = api(server);
        String dossierId = String.valueOf(api.dossiers.incrementAndGet());
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("dossierId", dossierId);
        card.put("csCurrency", currency);
        card.put("cardNumber", number.substring(0, 6) + "******" + number.substring(number.length() - 4));
        card.put("holderName", holder);
        card.put("card_type", number.startsWith("4") ? "visa" : "mastercard");
        card.put("expMonth", month);
        card.put("expYear", year);
        card.put("status", status);
        if ("validate_checksum".equals(status)) api.charges.put(dossierId, BigDecimal.valueOf(10 + api.random.nextInt(90), 2));
        api.cards.computeIfAbsent(user.userId, id -> new CopyOnWriteArrayList<>()).add(card);
        return dossierId;
    }

    /** The verification charge made on a card, null before its dossier is submitted. */
    public static BigDecimal charge(ExchangeServer server, String dossierId) {
        return api(server).charges.get(dossierId);
    }

    /** The user's cards. */
    public static List<Map<String, Object>> cards(ExchangeServer server, User user) {
        return api(server).cards.getOrDefault(user.userId, List.of());
    }

    /** The holder confirmed a card's verification charge on the 3-D Secure page. */
    static void chargeConfirmed(ExchangeServer server, User user, String dossierId) {
        CardApi api = api(server);
        Map<String, Object> card = api.ownCard(user, dossierId);
        card.put("csRequestedAmount", api.charges.get(dossierId).movePointRight(2).toPlainString());
        card.put("status", "validate_checksum");
    }

    /** The review of a card that waits for one (pending) approves or rejects it, and the user's sockets hear of it. */
    public static void review(ExchangeServer server, User user, String dossierId, boolean approve) {
        CardApi api = api(server);
        Map<String, Object> card = api.ownCard(user, dossierId);
        if (!"pending".equals(card.get("status"))) throw new IllegalStateException("Card is not pending");
        card.put("status", approve ? "approved" : "rejected");
        api.decided(user, dossierId, approve ? "approve" : "reject");
    }

    /** Tells the user's sockets that the card of the dossier is approved or rejected (event "approve" or "reject"). */
    private void decided(User user, String dossierId, String event) {
        server.sendTo(user, "bundles", Map.of("event", event, "data", Map.of("dossierId", dossierId)));
    }

    private MockResponse verificationInfo(String name, List<String> route, User user, RecordedRequest request) {
        if (user == null) return server.error(name, "Invalid API key");
        JsonObject body = server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
        String currency = body.get("currency").getAsString();
        String dossierId = body.has("dossierId") ? body.get("dossierId").getAsString() : null;
        List<Map<String, Object>> listed = new ArrayList<>();
        // the service commission WithdrawalApi charges: amount * percent / 100 + fixed
        String[] rate = WithdrawalApi.COMMISSIONS.get(currency);
        for (Map<String, Object> card : cards.getOrDefault(user.userId, List.of())) {
            if (!currency.equals(card.get("csCurrency")) || dossierId != null && !dossierId.equals(card.get("dossierId"))) continue;
            Map<String, Object> dto = new LinkedHashMap<>(card);
            boolean approved = "approved".equals(card.get("status"));
            dto.put("isDepositAllowed", approved);
            dto.put("isWithdrawalAllowed", approved);
            Map<String, Object> limit = Map.of("min", 20, "max", 5000);
            dto.put("processing", Map.of(
                    "deposit", Map.of("default", Map.of("provider", "ecp", "instrumentId", "card", "cvvIsRequired", true,
                            "limit", limit, "commission", Map.of("percent", "0", "fixed", "0", "min", 0))),
                    "withdrawal", Map.of("premium", Map.of("provider", "ecp", "instrumentId", "card", "limit", limit,
                            "commission", Map.of("service", Map.of("formula", "percent+fixed", "percent", rate[0], "fixed", rate[1], "min", 0))))));
            listed.add(dto);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("currency", currency);
        info.put("maxCards", 5);
        info.put("provider", "ecp");
        info.put("instrumentId", "card");
        info.put("limit", Map.of("min", 20, "max", 5000));
        info.put("isVerified", listed.stream().anyMatch(card -> "approved".equals(card.get("status"))));
        info.put("cards", listed);
        return server.ok(name, info);
    }

    private MockResponse instrument(String name, List<String> route, User user, RecordedRequest request) {
        if (user == null) return server.error(name, "Invalid API key");
        JsonObject body = server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
        if ("new".equals(body.get("type").getAsString())) return addNew(name, user, body);
        if (!"delete".equals(body.get("type").getAsString())) return server.error(name, "Unsupported type");
        String dossierId = body.getAsJsonObject("params").get("dossierId").getAsString();
        List<Map<String, Object>> own = cards.getOrDefault(user.userId, List.of());
        Map<String, Object> card = own.stream().filter(c -> dossierId.equals(c.get("dossierId"))).findFirst().orElse(null);
        if (card == null) return server.error(name, "Card not found");
        own.remove(card);
        return server.ok(name, Map.of("dossierId", dossierId, "status", "deleted"));
    }

    /** The card data of a request, decrypted with the key agreed under its timestampId; null when it can't be read. */
    private JsonObject cardData(JsonObject body) {
        JsonObject params = body.getAsJsonObject("params");
        if (params == null || !params.has("timestampId")) return null;
        byte[] agreed = DepositApi.agreedKey(server, params.get("timestampId").getAsString());
        if (agreed == null) return null;
        try {
            byte[] plain = DepositApi.decrypt(Base64.getDecoder().decode(params.get("timestampHash").getAsString()),
                    Base64.getEncoder().encodeToString(agreed).getBytes(StandardCharsets.UTF_8),
                    Base64.getDecoder().decode(params.get("randomId").getAsString()));
            return server.gson.fromJson(new String(plain, StandardCharsets.UTF_8), JsonObject.class);
        } catch (GeneralSecurityException | RuntimeException ex) {
            return null;
        }
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private MockResponse binInfo(String name, List<String> route, User user, RecordedRequest request) {
        if (user == null) return server.error(name, "Invalid API key");
        JsonObject data = cardData(server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class));
        if (data == null || !data.has("cardNumber")) return server.error(name, "Invalid request");
        String number = data.get("cardNumber").getAsString();
        if (!luhn(number)) return server.error(name, "Invalid card number");
        return server.ok(name, Map.of("countryISO", BIN_COUNTRIES.getOrDefault(number.substring(0, 6), "DE")));
    }

    /** A new dollar card in draft from the decrypted number, holder and expiry (yyyy-MM-...). */
    private MockResponse addNew(String name, User user, JsonObject body) {
        JsonObject data = cardData(body);
        if (data == null || !data.has("cardNumber") || !data.has("cardExpirationDate") || !data.has("holderName")) {
            return server.error(name, "Invalid request");
        }
        String number = data.get("cardNumber").getAsString();
        if (!luhn(number)) return server.error(name, "Invalid card number");
        String expiry = data.get("cardExpirationDate").getAsString();
        String month = String.valueOf(Integer.parseInt(expiry.substring(5, 7)));
        String dossierId = addCard(server, user, "USD", number, data.get("holderName").getAsString(),
                month, expiry.substring(0, 4), "draft");
        return server.ok(name, Map.of("dossierId", dossierId, "csCurrency", "USD", "status", "draft"));
    }

    private Map<String, Object> ownCard(User user, String dossierId) {
        return cards.getOrDefault(user.userId, List.of()).stream()
                .filter(c -> c.get("dossierId").equals(dossierId)).findFirst().orElse(null);
    }

    private MockResponse uploadDocument(String name, List<String> route, User user, RecordedRequest request) {
        if (user == null) return server.error(name, "Invalid API key");
        String dossierId = request.getHeader("x-dossier-id");
        String field = request.getHeader("x-fieldname");
        Map<String, Object> card = dossierId == null ? null : ownCard(user, dossierId);
        if (card == null) return server.error(name, "Card not found");
        if (!"draft".equals(card.get("status")) && !"correction".equals(card.get("status"))) {
            return server.error(name, "Card is not editable");
        }
        if (!"cardSelfie".equals(field) && !"cardPhotoWithDoc".equals(field) || request.getBodySize() == 0) {
            return server.error(name, "Invalid document");
        }
        documents.computeIfAbsent(dossierId, id -> ConcurrentHashMap.newKeySet()).add(field);
        return server.ok(name, Map.of("dossierId", dossierId, "fieldname", field));
    }

    /** The body the app sealed with the user's secret; null when it can't be read. */
    private JsonObject opened(User user, RecordedRequest request) {
        JsonObject sealed = server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
        try {
            byte[] plain = DepositApi.decrypt(Base64.getDecoder().decode(sealed.get("timestampHash").getAsString()),
                    user.secret.getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode(sealed.get("randomId").getAsString()));
            return server.gson.fromJson(new String(plain, 5, plain.length - 5, StandardCharsets.UTF_8), JsonObject.class);
        } catch (GeneralSecurityException | RuntimeException ex) {
            return null;
        }
    }

    /** The fields a set of extended parameters asks for, none of them known yet. */
    private MockResponse extendedParameters(String name, List<String> route, User user, RecordedRequest request) {
        if (user == null) return server.error(name, "Invalid API key");
        JsonObject body = server.gson.fromJson(request.getBody().readUtf8(), JsonObject.class);
        List<String> fields = EXTENDED.get(body.get("extendedParameters").getAsString());
        if (fields == null) return server.error(name, "Unknown extended parameters");
        Map<String, String> data = new LinkedHashMap<>();
        fields.forEach(field -> data.put(field, ""));
        return server.ok(name, data);
    }

    /**
     * Keeps a card's extended parameters once each field its set asks for is filled: save_card_dossier (type update)
     * names the card and sends the "us" set; update_extended_parameters names the set and goes to the user's newest draft.
     */
    private MockResponse updateExtended(String name, List<String> route, User user, RecordedRequest request) {
        if (user == null) return server.error(name, "Invalid API key");
        JsonObject body = opened(user, request);
        if (body == null || !body.has("params")) return server.error(name, "Invalid request");
        Map<String, String> params = new LinkedHashMap<>();
        body.getAsJsonObject("params").entrySet().forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
        boolean update = name.equals("save_card_dossier");
        if (update && !"update".equals(body.get("type").getAsString())) return server.error(name, "Unsupported type");
        List<Map<String, Object>> own = cards.getOrDefault(user.userId, List.of());
        Map<String, Object> card = update ? ownCard(user, params.remove("dossierId")) : own.stream()
                .filter(c -> "draft".equals(c.get("status"))).reduce((first, last) -> last).orElse(null);
        if (card == null || !"draft".equals(card.get("status"))) return server.error(name, "Card not found");
        List<String> fields = EXTENDED.get(update ? "us" : body.get("extendedParameters").getAsString());
        if (fields == null) return server.error(name, "Unknown extended parameters");
        for (String field : fields) {
            if (params.getOrDefault(field, "").isBlank()) return server.error(name, "Missing " + field);
        }
        card.put("extended", params);
        return server.ok(name, Map.of("dossierId", card.get("dossierId"), "status", card.get("status")));
    }

    /** Submits a draft with its photos (then charges the card), or with type validate_checksum checks the charged amount. */
    private MockResponse submitDossier(String name, List<String> route, User user, RecordedRequest request) {
        if (user == null) return server.error(name, "Invalid API key");
        JsonObject body = opened(user, request);
        if (body == null) return server.error(name, "Invalid request");
        JsonObject params = body.getAsJsonObject("params");
        String dossierId = params.get("dossierId").getAsString();
        Map<String, Object> card = ownCard(user, dossierId);
        if (card == null) return server.error(name, "Card not found");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("dossierId", dossierId);
        answer.put("csCurrency", card.get("csCurrency"));
        if (params.has("type") && "validate_checksum".equals(params.get("type").getAsString())) {
            if (!"validate_checksum".equals(card.get("status"))) return server.error(name, "Card is not charged");
            BigDecimal entered;
            try {
                entered = new BigDecimal("0." + params.get("csEnteredAmount").getAsString());
            } catch (NumberFormatException ex) {
                return server.error(name, "Invalid amount");
            }
            if (entered.compareTo(charges.get(dossierId)) == 0) {
                card.put("status", "approved");
                answer.put("status", "approve");
            } else if (wrongAmounts.merge(dossierId, 1, Integer::sum) >= MAX_WRONG_AMOUNTS) {
                card.put("status", "rejected");
                answer.put("status", "reject");
            } else {
                answer.put("status", "validate_checksum");
                answer.put("nextStep", "reEntryCheckSum");
                return server.ok(name, answer);
            }
            answer.put("nextStep", "cardVerificationResult");
            decided(user, dossierId, (String) answer.get("status"));
            return server.ok(name, answer);
        }
        if (!"draft".equals(card.get("status")) && !"correction".equals(card.get("status"))) {
            return server.error(name, "Card is already submitted");
        }
        if (!documents.getOrDefault(dossierId, Set.of()).contains("cardSelfie")) {
            return server.error(name, "Documents are missing");
        }
        if (BIN_COUNTRIES.containsKey(((String) card.get("cardNumber")).substring(0, 6)) && !card.containsKey("extended")) {
            return server.error(name, "Extended parameters are missing");
        }
        boolean cvv = DepositApi.hasCvv(server, dossierId);
        if (!cvv && params.has("applicationSource") && "bundle".equals(params.get("applicationSource").getAsString())) {
            // a card added to buy a bundle is reviewed (review) instead of charged
            card.put("status", "pending");
            answer.put("status", "pending");
            return server.ok(name, answer);
        }
        charges.put(dossierId, BigDecimal.valueOf(10 + random.nextInt(90), 2));
        String status = cvv ? "checksum" : "validate_checksum";
        card.put("status", status);
        answer.put("status", status);
        if (status.equals("checksum")) answer.put("nextStep", "startCheckSum");
        return server.ok(name, answer);
    }
}
