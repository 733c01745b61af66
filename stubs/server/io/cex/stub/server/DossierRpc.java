// Stand-in for the verification server (tests and the README's start command): the rpc/va methods on the user's dossier: loading it, submitting and retrying stages, rating, the device fingerprint and phone codes.
package io.cex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

final class DossierRpc {

    static final int OTP_TIMEOUT_NOT_EXPIRED = 1075;
    static final int OTP_PHONE_ALREADY_VALIDATED = 1076;
    static final int OTP_BAD_PHONE = 1077;
    static final int OTP_EXPIRED = 1079;
    static final int INVALID_PARAMS = -32602;
    static final long CODE_LIFETIME_MILLIS = 5 * 60_000;
    static final long RESEND_AFTER_MILLIS = 30_000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private DossierRpc() {
    }

    static void register(VerificationServer server) {
        server.methods.put("va/getUserDossier", (dossier, params, request) -> {
            checkNotRejected(dossier);
            return Map.of("dossier", dossier.toJson(mode(params)));
        });
        server.methods.put("va/getDictionaries", (dossier, params, request) -> Map.of("dictionary", VerificationData.dictionary()));
        VerificationServer.Method submit = (dossier, params, request) -> {
            checkNotRejected(dossier);
            VerificationServer.Stage stage = dossier.stage(string(params, "stageId"));
            if (stage == null || !(stage.status.equals("draft") || stage.status.equals("correction"))) {
                throw new VerificationServer.Failure(VerificationServer.STAGE_LOCKED, "Stage is locked", null);
            }
            if (params.has("stageData") && params.get("stageData").isJsonObject()) {
                for (String place : new String[]{"residence", "fullResidence"}) {
                    JsonElement sent = params.getAsJsonObject("stageData").get(place);
                    if (sent != null && sent.isJsonObject() && sent.getAsJsonObject().has("country") && !VerificationData.servedPlace(string(sent.getAsJsonObject(), "country"),
                            string(sent.getAsJsonObject(), "region"), string(sent.getAsJsonObject(), "subRegion"))) {
                        throw new VerificationServer.Failure(INVALID_PARAMS, "Place not served", Map.of("block", place));
                    }
                }
                for (Map.Entry<String, JsonElement> block : params.getAsJsonObject("stageData").entrySet()) {
                    if (stage.blocks.contains(block.getKey())) dossier.userData.put(block.getKey(), block.getValue());
                }
            }
            stage.status = "pending";
            return Map.of("dossier", dossier.toJson(mode(params)));
        };
        server.methods.put("va/saveUserDossierStage", submit);
        server.methods.put("va/recurrentSaveUserDossierStage", submit);
        server.methods.put("va/cancelStage", (dossier, params, request) -> {
            checkNotRejected(dossier);
            VerificationServer.Stage stage = dossier.stage(string(params, "stageId"));
            if (stage == null || stage.status.equals("locked")) {
                throw new VerificationServer.Failure(VerificationServer.STAGE_LOCKED, "Stage is locked", null);
            }
            for (int i = dossier.stages.indexOf(stage); i < dossier.stages.size(); i++) {
                dossier.stages.get(i).status = dossier.stages.get(i) == stage ? "draft" : "locked";
            }
            return Map.of("dossier", dossier.toJson(mode(params)));
        });
        server.methods.put("va/retryDossier", (dossier, params, request) -> {
            if (dossier.state == VerificationServer.State.REJECTED && !dossier.retryAvailable) checkNotRejected(dossier);
            dossier.state = VerificationServer.State.VALID;
            VerificationServer.Stage stage = dossier.stage(string(params, "stageId"));
            if (stage != null) {
                stage.status = "draft";
            } else {
                dossier.stages.forEach(each -> each.status = each == dossier.stages.get(0) ? "draft" : "locked");
            }
            return Map.of("dossier", dossier.toJson(mode(params)));
        });
        server.methods.put("va/rateUserDossierStages", (dossier, params, request) -> {
            dossier.device.put("rating", params);
            return Map.of("rated", true);
        });
        server.methods.put("va/setUniqueId", (dossier, params, request) -> {
            dossier.device.put("fingerprint", params.get("fingerprint"));
            return Map.of("saved", true);
        });
        server.methods.put("va/sendCode", (dossier, params, request) -> {
            String phone = phone(params);
            if (dossier.validatedPhones.contains(phone)) {
                throw new VerificationServer.Failure(OTP_PHONE_ALREADY_VALIDATED, "Phone already validated", null);
            }
            VerificationServer.Code sent = dossier.codes.get(phone);
            long now = System.currentTimeMillis();
            if (sent != null && now < sent.resendAt) {
                throw new VerificationServer.Failure(OTP_TIMEOUT_NOT_EXPIRED, "Code already sent", Map.of("timestamp", sent.resendAt));
            }
            String code = String.format("%07d", RANDOM.nextInt(10_000_000));
            VerificationServer.Code issued = new VerificationServer.Code(code, now + CODE_LIFETIME_MILLIS, now + RESEND_AFTER_MILLIS);
            dossier.codes.put(phone, issued);
            return Map.of("resendAt", issued.resendAt);
        });
        server.methods.put("va/validateCode", (dossier, params, request) -> {
            String phone = phone(params);
            VerificationServer.Code sent = dossier.codes.get(phone);
            if (sent == null || System.currentTimeMillis() >= sent.expiresAt) {
                throw new VerificationServer.Failure(OTP_EXPIRED, "Code expired", null);
            }
            boolean valid = sent.code.equals(string(params, "code"));
            if (valid) {
                dossier.codes.remove(phone);
                dossier.validatedPhones.add(phone);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("valid", valid);
            result.put("skip", false);
            return result;
        });
    }

    /** A rejected dossier answers every dossier call with error 2 and when it may be retried. */
    private static void checkNotRejected(VerificationServer.Dossier dossier) throws VerificationServer.Failure {
        if (dossier.state == VerificationServer.State.REJECTED) {
            throw new VerificationServer.Failure(VerificationServer.REJECTED, "Verification rejected",
                    Map.of("dateOfNextVerification", dossier.daysToNextVerification, "isRetryAvailable", dossier.retryAvailable));
        }
    }

    /** The phone of the params as "+code number"; error 1077 unless the number has 6 to 14 digits. */
    private static String phone(JsonObject params) throws VerificationServer.Failure {
        JsonObject phone = params.has("phone") && params.get("phone").isJsonObject() ? params.getAsJsonObject("phone") : new JsonObject();
        String code = string(phone, "code");
        String number = string(phone, "number");
        if (code == null || number == null || !number.matches("\\d{6,14}")) {
            throw new VerificationServer.Failure(OTP_BAD_PHONE, "Bad phone number", null);
        }
        return code + " " + number;
    }

    private static String mode(JsonObject params) {
        return string(params, "verificationMode");
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
