// Stand-in for the exchange server (tests and the README's start command): the profile menu: user settings, referral programme, processing alerts and document upload.
package io.cex.stub.server;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(ExchangeServer server) {
        server.endpoints.put("activate_referral_program", (name, route, user, request) -> {
            if (user == null) return server.error(name, "Invalid API key");
            ProfileRecord.of(user).referralProgramActive = true;
            return server.ok(name, Map.of());
        });
        server.endpoints.put("get_processing_alerts", (name, route, user, request) -> {
            if (user == null) return server.error(name, "Invalid API key");
            List<Map<String, String>> alerts = ProfileRecord.of(user).alerts.stream()
                    .map(alert -> Map.of("id", alert.id, "type", alert.type, "status", alert.status, "cardNumber", alert.cardNumber))
                    .collect(Collectors.toList());
            return server.ok(name, Map.of("alertsList", alerts));
        });
        server.endpoints.put("upload_document", (name, route, user, request) -> {
            if (user == null) return server.error(name, "Invalid API key");
            String alertId = request.getHeader("x-alert-id");
            ProfileRecord record = ProfileRecord.of(user);
            ProfileRecord.Alert alert = record.alerts.stream().filter(a -> a.id.equals(alertId)).findFirst().orElse(null);
            if (alert == null) return server.error(name, "Alert not found");
            if (request.getBodySize() == 0) return server.error(name, "Empty document");
            record.documents.add(new ProfileRecord.Document(alertId, request.getHeader("x-fieldname"),
                    request.getHeader("x-doc-name"), request.getBody().readByteArray()));
            alert.status = "pending";
            return server.ok(name, Map.of());
        });
    }
}
