// Stand-in for the exchange server (tests and the README's start command): accounts: login, two-factor codes, registration, e-mail and phone confirmation, mobile keys, the user profile.
package io.cex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Accounts by e-mail with their password hash, 2FA type and phone; login sessions (sid) waiting for a code; the codes
 * sent by SMS, authenticator or e-mail; mobile keys; the profile the app reads and updates.
 */
public final class AccountApi {

    private static final Map<ExchangeServer, AccountApi> APIS = new ConcurrentHashMap<>();
    private static final Set<String> AUTH_FIELDS = Set.of("key", "signature", "nonce", "e", "sid", "userCredentials",
            "code", "device_id", "client_os", "device_info");
    private static final List<String[]> US_STATES = List.of(new String[]{"NY", "New York", "NOT_ALLOWED"},
            new String[]{"CA", "California", "ALLOWED"}, new String[]{"TX", "Texas", "MTL"});

    /** An account: its first user (the website key), the e-mail it logs in with, and its profile fields. */
    static final class Account {
        final User user;
        volatile String email;
        volatile String codeType;
        volatile String phone;
        volatile boolean emailConfirmed;
        volatile String code;
        volatile String pendingPhone;
        final JsonObject info = new JsonObject();

        Account(User user, String email, String codeType, String phone) {
            this.user = user;
            this.email = email;
            this.codeType = codeType;
            this.phone = phone;
        }
    }

    /** A login or registration waiting for its mobile key; needsCode when the account has 2FA. */
    private static final class Session {
        final Account account;
        final boolean needsCode;

        Session(Account account, boolean needsCode) {
            this.account = account;
            this.needsCode = needsCode;
        }
    }

    private final ExchangeServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Keys enrolled on a device: the key and the device_id it was activated on. */
    private final Map<String, String> enrolled = new ConcurrentHashMap<>();

    private AccountApi(ExchangeServer server) {
        this.server = server;
    }

    static void register(ExchangeServer server) {
        AccountApi api = new AccountApi(server);
        APIS.put(server, api);
        server.endpoints.put("mobile/login", (e, route, user, request) -> api.login(e, body(request)));
        server.endpoints.put("mobile/send_2fa_code", (e, route, user, request) -> api.sendCode(e, user, body(request)));
        server.endpoints.put("mobile/generate_mobile_key", (e, route, user, request) -> api.generateKey(e, body(request)));
        server.endpoints.put("mobile/create_account", (e, route, user, request) -> api.createAccount(e, body(request)));
        server.endpoints.put("mobile/update_user_info", (e, route, user, request) -> api.updateUserInfo(e, user, body(request)));
        server.endpoints.put("mobile", (e, route, user, request) -> api.mobile(e, user, body(request)));
        server.endpoints.put("get_user_profile", (e, route, user, request) -> api.userProfile(e, user, body(request)));
        server.endpoints.put("confirm_email", (e, route, user, request) -> api.confirmEmail(e, user, body(request)));
        server.endpoints.put("check_2fa", (e, route, user, request) -> api.checkCode(e, user, body(request)));
        server.endpoints.put("get_dictionary/usStateList", (e, route, user, request) -> api.usStates(e));
    }

    /**
     * An account opened on the website: e-mail confirmed, country and basic intro given; it logs in with passwordAsSent
     * (the hash the app sends); codeType none, sms or google.
     */
    public static User addAccount(ExchangeServer server, String email, String passwordAsSent, String codeType, String phone) {
        User user = server.addUser(email, passwordAsSent);
        Account account = new Account(user, email, codeType, phone);
        account.emailConfirmed = true;
        JsonObject location = new JsonObject();
        location.addProperty("country", "GB");
        account.info.add("userLocation", location);
        account.info.addProperty("isIntroBasicSubmitted", true);
        APIS.get(server).accounts.put(user.userId, account);
        return user;
    }

    /** The code last sent to the account with this e-mail (SMS, authenticator or e-mail), or null. */
    public static String lastCode(ExchangeServer server, String email) {
        Account account = APIS.get(server).byEmail(email);
        return account == null ? null : account.code;
    }

    /** The owner of the e-mail opens the confirmation link the server sent. */
    public static void followEmailLink(ExchangeServer server, String email) {
        APIS.get(server).byEmail(email).emailConfirmed = true;
    }

    /** The account's e-mail waits for confirmation again, as after a change on the website. */
    public static void unconfirmEmail(ExchangeServer server, String email) {
        APIS.get(server).byEmail(email).emailConfirmed = false;
    }

    /** The website sets a profile field of the account with this e-mail (e.g. termsStatus "UK" when new terms come out). */
    public static void setInfo(ExchangeServer server, String email, String field, Object value) {
        APIS.get(server).byEmail(email).info.add(field, server.gson.toJsonTree(value));
    }

    /** A profile field of the account with this e-mail, or null. */
    public static JsonElement info(ExchangeServer server, String email, String field) {
        return APIS.get(server).byEmail(email).info.get(field);
    }

    /**
     * The website's QR for logging in the app: a new mobile key of the account with this e-mail, not yet enrolled, as
     * the JSON the code carries.
     */
    public static String qrCode(ExchangeServer server, String email) {
        AccountApi api = APIS.get(server);
        User mobile = new User(api.byEmail(email).user, api.randomKey(), api.randomKey());
        server.usersByKey.put(mobile.key, mobile);
        return server.gson.toJson(Map.of("user_id", mobile.userId, "key", mobile.key, "secret", mobile.secret));
    }

    /** Mobile keys of the account with this e-mail that the server still accepts. */
    public static long mobileKeys(ExchangeServer server, String email) {
        Account account = APIS.get(server).byEmail(email);
        return server.usersByKey.values().stream()
                .filter(user -> user.userId.equals(account.user.userId) && user != account.user).count();
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private Account byEmail(String email) {
        return accounts.values().stream().filter(account -> account.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    /** The user signed with headers, or by the key, nonce and signature of the body. */
    private User signed(User user, JsonObject body) {
        if (user != null) return user;
        String key = string(body, "key");
        User byKey = key == null ? null : server.userByKey(key);
        if (byKey == null) return null;
        String signature = ExchangeServer.hmac(byKey.secret, string(body, "nonce") + byKey.userId + byKey.key);
        return signature.equals(string(body, "signature")) ? byKey : null;
    }

    private String randomKey() {
        return new java.math.BigInteger(160, random).toString(36);
    }

    private String issueCode(Account account) {
        account.code = String.valueOf("sms".equals(account.codeType) ? 1_000_000 + random.nextInt(9_000_000) : 100_000 + random.nextInt(900_000));
        return account.code;
    }

    private MockResponse login(String e, JsonObject body) {
        Account account = byEmail(string(body, "email"));
        if (account == null) return server.error(e, "wrong_email");
        if (!account.user.password.equals(string(body, "password"))) return server.error(e, "wrong_password");
        if (!account.emailConfirmed) return server.error(e, "email_not_confirmed");
        boolean needsCode = !"none".equals(account.codeType);
        if (needsCode) issueCode(account);
        String sid = "sid" + random.nextLong();
        sessions.put(sid, new Session(account, needsCode));
        return server.ok(e, Map.of("sid", sid, "phone", account.phone, "code_type", account.codeType));
    }

    private MockResponse sendCode(String e, User user, JsonObject body) {
        String sid = string(body, "sid");
        if (sid != null) {
            Session session = sessions.get(sid);
            if (session == null) return server.error(e, "wrong sid");
            issueCode(session.account);
            return server.ok(e, Map.of("phone", session.account.phone, "code_type", session.account.codeType));
        }
        Account account = account(signed(user, body));
        if (account == null) return server.error(e, "Invalid API key");
        issueCode(account);
        String phone = account.pendingPhone != null ? account.pendingPhone : account.phone;
        return server.ok(e, Map.of("phone", phone, "code_type", "sms"));
    }

    private MockResponse generateKey(String e, JsonObject body) {
        Session session = sessions.get(String.valueOf(string(body, "sid")));
        if (session == null) return server.error(e, "wrong sid");
        if (session.needsCode && !String.valueOf(session.account.code).equals(string(body, "code"))) {
            return server.error(e, "2fa_fail");
        }
        sessions.remove(string(body, "sid"));
        session.account.code = null;
        User mobile = new User(session.account.user, randomKey(), randomKey());
        server.usersByKey.put(mobile.key, mobile);
        return server.ok(e, Map.of("user_id", mobile.userId, "key", mobile.key, "secret", mobile.secret));
    }

    private MockResponse createAccount(String e, JsonObject body) {
        String email = string(body, "email");
        if (email == null || byEmail(email) != null) return server.error(e, "wrong_email");
        User user = server.addUser(email, string(body, "password"));
        Account account = new Account(user, email, "none", "");
        for (String field : List.of("termsStatus", "privacyStatus", "userLocation")) {
            if (body.has(field)) account.info.add(field, body.get(field));
        }
        if (body.has("marketingAccept")) {
            account.info.addProperty("marketingAccept", body.get("marketingAccept").getAsBoolean() ? "TRUE" : "FALSE");
        }
        issueCode(account);
        accounts.put(user.userId, account);
        String sid = "sid" + random.nextLong();
        sessions.put(sid, new Session(account, false));
        return server.ok(e, Map.of("sid", sid));
    }

    private MockResponse mobile(String e, User user, JsonObject body) {
        String event = String.valueOf(string(body, "e"));
        User signed = signed(user, body);
        if (signed == null) return server.error(e, "Invalid API key");
        switch (event) {
            case "enroll":
                String device = String.valueOf(string(body, "device_id"));
                String enrolledOn = enrolled.putIfAbsent(signed.key, device);
                if (enrolledOn != null) {
                    return server.error(e, enrolledOn.equals(device) ? "Mobile API Key activated already"
                            : "Mobile API Key activated already on another device");
                }
                return server.ok(e, Map.of("user", Map.of("displayName", account(signed).email)));
            case "delete_key":
                server.usersByKey.remove(signed.key);
                return server.ok(e, Map.of());
            default:
                return server.ok(e, Map.of());
        }
    }

    private MockResponse userProfile(String e, User user, JsonObject body) {
        Account account = account(signed(user, body));
        return account == null ? server.error(e, "Invalid API key") : server.ok(e, userConfig(account));
    }

    /** Applies the body's fields to the profile; phone and e-mail changes wait for a code. */
    private MockResponse updateUserInfo(String e, User user, JsonObject body) {
        String sid = string(body, "sid");
        Session session = sid == null ? null : sessions.get(sid);
        Account account = session != null ? session.account : account(signed(user, body));
        if (account == null) return server.error(e, "Invalid API key");
        JsonObject phone = body.has("phone") && body.get("phone").isJsonObject() ? body.getAsJsonObject("phone")
                : body.has("contactPhone") ? body.getAsJsonObject("contactPhone") : null;
        if (phone != null) {
            account.pendingPhone = "+" + string(phone, "code") + string(phone, "number");
            issueCode(account);
            return server.ok(e, Map.of("phone", account.pendingPhone, "code_type", "sms"));
        }
        if (body.has("email")) {
            String code = string(body, "code");
            if (code != null && !code.equals(account.code)) return server.error(e, "2fa_fail");
            account.email = string(body, "email");
            account.emailConfirmed = false;
            issueCode(account);
            return server.ok(e, Map.of("phone", account.phone, "code_type", account.codeType));
        }
        if (body.has("pcNotifications")) numberAlerts(body.getAsJsonObject("pcNotifications"));
        for (String status : List.of("termsStatus", "privacyStatus")) {
            // The app sends the office (UK, US, GI) whose terms the user has just accepted.
            if (body.has(status)) body.addProperty(status, "ACCEPTED");
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (!AUTH_FIELDS.contains(field.getKey())) account.info.add(field.getKey(), field.getValue());
        }
        if (string(account.info, "firstName") != null && string(account.info, "lastName") != null) {
            account.info.addProperty("isIntroBasicSubmitted", true);
        }
        if (body.has("marketingAccept")) return server.ok(e, "TRUE".equals(string(body, "marketingAccept")));
        if (body.has("pcNotifications")) return server.ok(e, body.get("pcNotifications"));
        return server.ok(e, userConfig(account));
    }

    /** Gives each new alert (sent without an id) the next free id among the user's alerts. */
    private static void numberAlerts(JsonObject notifications) {
        long next = 1;
        for (String list : List.of("pcLast", "pc24Change")) {
            if (!notifications.has(list)) continue;
            for (JsonElement alert : notifications.getAsJsonArray(list)) {
                if (alert.getAsJsonObject().has("id")) next = Math.max(next, alert.getAsJsonObject().get("id").getAsLong() + 1);
            }
        }
        for (String list : List.of("pcLast", "pc24Change")) {
            if (!notifications.has(list)) continue;
            for (JsonElement alert : notifications.getAsJsonArray(list)) {
                if (!alert.getAsJsonObject().has("id")) alert.getAsJsonObject().addProperty("id", next++);
            }
        }
    }

    private MockResponse confirmEmail(String e, User user, JsonObject body) {
        Account account = account(signed(user, body));
        if (account == null) return server.error(e, "Invalid API key");
        if (account.code == null || !account.code.equals(string(body, "code"))) return server.error(e, "2fa_fail");
        account.emailConfirmed = true;
        account.code = null;
        return server.ok(e, Map.of());
    }

    private MockResponse checkCode(String e, User user, JsonObject body) {
        Account account = account(signed(user, body));
        if (account == null) return server.error(e, "Invalid API key");
        if (account.code == null || !account.code.equals(string(body, "code"))) return server.error(e, "2fa_fail");
        if (account.pendingPhone != null) account.phone = account.pendingPhone;
        account.pendingPhone = null;
        account.code = null;
        if (!"contact".equals(string(body, "phone_type")) && "none".equals(account.codeType)) account.codeType = "sms";
        return server.ok(e, Map.of());
    }

    private MockResponse usStates(String e) {
        List<Map<String, Object>> states = US_STATES.stream()
                .map(state -> Map.<String, Object>of("code", state[0], "name", state[1], "verificationAllowed", state[2]))
                .toList();
        return server.ok(e, states);
    }

    private Account account(User user) {
        return user == null ? null : accounts.get(user.userId);
    }

    /** The UserConfig the app parses: isWpcSet, codeType and the user's info. */
    private Map<String, Object> userConfig(Account account) {
        JsonObject user = account.info.deepCopy();
        user.addProperty("email", account.email);
        user.addProperty("display_phone", account.phone);
        user.addProperty("isConfirmedEmail", account.emailConfirmed);
        user.addProperty("isConfirmedPhone", !account.phone.isEmpty());
        user.addProperty("isReferralProgramActive", ProfileRecord.of(account.user).referralProgramActive);
        if (!user.has("favPairs")) user.add("favPairs", new JsonArray());
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("isWpcSet", WithdrawalApi.wpcSet(server, account.user));
        config.put("codeType", account.codeType);
        config.put("user", user);
        return config;
    }
}
