// Stand-in for the verification server (tests and the README's start command): JSON-RPC under /kyc/ on the exchange server's port, keeping each user's dossier.
package io.cex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The verification backend: session tokens it signs for the exchange's users (claims uid, email, exp), each user's
 * dossier with its stages, and the JSON-RPC methods of rpc/va (registered in {@link #methods} by "va/name").
 */
public final class VerificationServer {

    /** The dossier states besides a valid one: rejected (RPC error 2) or an app update required (HTTP 426). */
    public enum State { VALID, REJECTED, UPDATES_REQUIRED }

    /** A JSON-RPC method: answers with the result, or throws a {@link Failure} with the error code. */
    interface Method {
        Object call(Dossier dossier, JsonObject params, RecordedRequest request) throws Failure;
    }

    /** An RPC error: its code and the data the SDK reads for it. */
    static final class Failure extends Exception {
        final int code;
        final Map<String, Object> data;

        Failure(int code, String message, Map<String, Object> data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    static final int REJECTED = 2;
    static final int STAGE_LOCKED = 7;

    private final ExchangeServer exchange;
    private final String secret = Long.toHexString(Double.doubleToLongBits(Math.random())) + System.nanoTime();
    private final Map<String, Dossier> dossiers = new ConcurrentHashMap<>();
    final Map<String, Method> methods = new ConcurrentHashMap<>();
    /** Uploaded images and the documents recognised from them. */
    public final UploadApi uploads;

    VerificationServer(ExchangeServer exchange) {
        this.exchange = exchange;
        DossierRpc.register(this);
        QuestionsRpc.register(this);
        LocationRpc.register(this);
        GeoRpc.register(this);
        uploads = new UploadApi(this);
    }

    /** A signed token for the user id, with the e-mail claim and exp in seconds. */
    public String issueToken(String uid, String email, long expSeconds) {
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", uid);
        claims.addProperty("email", email);
        claims.addProperty("exp", expSeconds);
        String body = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + encode(claims.toString());
        return body + "." + ExchangeServer.hmac(secret, body);
    }

    /** The dossier of the user with this id, made on first use. */
    public Dossier dossier(String uid) {
        return dossiers.computeIfAbsent(uid, Dossier::new);
    }

    /** The uid of a token this server signed that names a user of the exchange and has not expired; otherwise null. */
    private String verify(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String[] parts = authorization.substring("Bearer ".length()).split("\\.");
        if (parts.length != 3 || !ExchangeServer.hmac(secret, parts[0] + "." + parts[1]).equals(parts[2])) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!claims.has("uid") || !claims.has("exp") || claims.get("exp").getAsLong() * 1000 <= exchange.now()) return null;
        String uid = claims.get("uid").getAsString();
        return exchange.usersByKey.values().stream().anyMatch(user -> user.userId.equals(uid)) ? uid : null;
    }

    /** A request under /kyc/: path is the rest ("rpc/va", "version"). */
    MockResponse dispatch(RecordedRequest request, String path) {
        String uid = verify(request.getHeader("Authorization"));
        if (uid == null) return new MockResponse().setResponseCode(401);
        Dossier dossier = dossier(uid);
        if (path.equals("version")) return json(Map.of("isSendData", true));
        if (path.equals("upload")) return uploads.upload(dossier, request);
        if (!path.startsWith("rpc/")) return new MockResponse().setResponseCode(404);
        JsonObject call = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        Method method = methods.get(path.substring("rpc/".length()) + "/" + call.get("method").getAsString());
        JsonElement id = call.get("id");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("jsonrpc", "2.0");
        if (method == null) {
            answer.put("error", Map.of("code", -32601, "message", "Method not found"));
            answer.put("id", id);
            return json(answer);
        }
        synchronized (dossier) {
            if (dossier.state == State.UPDATES_REQUIRED) return new MockResponse().setResponseCode(426);
            JsonObject params = call.has("params") && call.get("params").isJsonObject() ? call.getAsJsonObject("params") : new JsonObject();
            try {
                answer.put("result", method.call(dossier, params, request));
            } catch (Failure failure) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("code", failure.code);
                error.put("message", failure.getMessage());
                if (failure.data != null) error.put("data", failure.data);
                answer.put("error", error);
            }
        }
        answer.put("id", id);
        return json(answer);
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(exchange.gson.toJson(body));
    }

    private static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** One user's dossier: its stages in order, its state, and what the user sent. */
    public static final class Dossier {
        public final String uid;
        public final List<Stage> stages = new ArrayList<>();
        public volatile State state = State.VALID;
        /** For a rejected dossier: whether it may be retried, and the days until then. */
        public volatile boolean retryAvailable = true;
        public volatile int daysToNextVerification;
        /** Whether accepted stages may be sent again (the merchant's resubmit feature). */
        public volatile boolean resubmit;
        /** Whether the identity document starts with the liveness check (the dossier's A/B test group). */
        public volatile boolean liveness;
        /** What the user sent, by block; a test may put in what an earlier submit left. */
        public final Map<String, JsonElement> userData = new ConcurrentHashMap<>();
        /** The device fingerprint and the stage ratings the app sent. */
        final Map<String, JsonElement> device = new ConcurrentHashMap<>();
        /** The phone codes sent (the user's text messages), by phone, and the phones confirmed with one. */
        public final Map<String, Code> codes = new ConcurrentHashMap<>();
        public final Set<String> validatedPhones = ConcurrentHashMap.newKeySet();

        Dossier(String uid) {
            this.uid = uid;
            stages.add(new Stage("identity", "draft", "residence", "phone", "identityDocument"));
            stages.add(new Stage("address", "locked", "addressDocument", "socialNetworkProfiles"));
            stages.add(new Stage("enhanced", "locked", "employment", "sourceOfFiatFunds", "sourceOfCryptoFunds",
                    "withdrawalDestination", "questionnaire"));
        }

        /** What the user sent for a block, as a submit stored it; null if nothing was. */
        public JsonElement userData(String block) {
            return userData.get(block);
        }

        /** The params of the last stage rating the app sent (stageIds, rating, comment); null if none. */
        public JsonElement rating() {
            return device.get("rating");
        }

        public Stage stage(String id) {
            return stages.stream().filter(stage -> stage.id.equals(id)).findFirst().orElse(null);
        }

        /** The reviewer's decision on a stage; an accepted stage unlocks the next one. */
        public synchronized void decide(String stageId, String status) {
            Stage stage = stage(stageId);
            stage.status = status;
            int next = stages.indexOf(stage) + 1;
            if (status.equals("accepted") && next < stages.size() && stages.get(next).status.equals("locked")) {
                stages.get(next).status = "draft";
            }
        }

        /** The reviewer asks for corrections of a stage: the comment and, by field name (e.g. "phone.number"), what to change. */
        public synchronized void requestCorrection(String stageId, String comment, Map<String, String> fields) {
            Stage stage = stage(stageId);
            stage.status = "correction";
            stage.correctionComment = comment;
            stage.mistakes.clear();
            stage.mistakes.putAll(fields);
        }

        /** The stages the app is shown: all of them, or in single-stage mode the first one not yet accepted (the last when all are). */
        List<Stage> shown(String mode) {
            if (!"single_stage".equals(mode)) return stages;
            return List.of(stages.stream().filter(stage -> !stage.status.equals("accepted")).findFirst()
                    .orElse(stages.get(stages.size() - 1)));
        }

        /** The dossier in the fields of the SDK's DossierDAO. */
        Map<String, Object> toJson(String mode) {
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Stage stage : shown(mode)) {
                Map<String, Object> json = stage.toJson();
                if (resubmit && stage.status.equals("accepted")) {
                    json.put("resubmit", stages.subList(stages.indexOf(stage), stages.size()).stream().filter(each -> !List.of("draft", "locked",
                            "nextRequired").contains(each.status)).map(each -> each.id).collect(java.util.stream.Collectors.toList()));
                }
                shown.add(json);
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("comment", "");
            json.put("stages", shown);
            json.put("userData", userData);
            json.put("abTesting", liveness ? Map.of("liveness", "liveness") : Map.of());
            json.put("merchantFeatures", Map.of("retryDossier", true, "selfieWithIdentity", true, "resubmit", resubmit));
            return json;
        }
    }

    /** A phone code sent: the code, until when it is valid, and when another may be sent. */
    public static final class Code {
        public final String code;
        final long expiresAt;
        final long resendAt;

        public Code(String code, long expiresAt, long resendAt) {
            this.code = code;
            this.expiresAt = expiresAt;
            this.resendAt = resendAt;
        }
    }

    /** A stage of a dossier: its id (identity, address, enhanced), status and blocks. */
    public static final class Stage {
        public final String id;
        public volatile String status;
        /** The stage's block ids; a test may change them to try other steps. */
        public final List<String> blocks;
        volatile String correctionComment;
        final Map<String, String> mistakes = new LinkedHashMap<>();

        public Stage(String id, String status, String... blocks) {
            this.id = id;
            this.status = status;
            this.blocks = new java.util.concurrent.CopyOnWriteArrayList<>(blocks);
        }

        Map<String, Object> toJson() {
            List<Map<String, Object>> blockJson = new ArrayList<>();
            String blockStatus = status.equals("refused") || status.equals("nextRequired") || status.equals("currentStageNeeded")
                    || status.equals("toBeAsked") ? "draft" : status;
            for (String block : blocks) blockJson.add(Map.of("id", block, "status", blockStatus, "comment", "", "data", Map.of()));
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("status", status);
            json.put("blocks", blockJson);
            if (status.equals("correction")) {
                List<Map<String, Object>> mistakeJson = new ArrayList<>();
                List<Map<String, Object>> paragraphs = new ArrayList<>();
                mistakes.forEach((field, why) -> mistakeJson.add(Map.of("name", field, "comment", why)));
                mistakes.forEach((field, why) -> paragraphs.add(Map.of("label", field, "mistake", why)));
                json.put("correctionComment", correctionComment);
                json.put("correctionJson", Map.of("correctionComment", correctionComment, "paragraphs", paragraphs, "list", List.of()));
                json.put("smartCorrection", Map.of("mistakes", mistakeJson, "correctionComment", correctionComment));
            }
            return json;
        }
    }
}
