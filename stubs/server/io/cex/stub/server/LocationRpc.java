// Stand-in for the verification server (tests and the README's start command): rpc/geo's user location, the country and region the SDK suggests in its country list.
package io.cex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class LocationRpc {

    /** Where requests from this machine (loopback) are located: the server's own country and region. */
    static final String LOOPBACK_COUNTRY = "GB";
    static final String LOOPBACK_REGION = "ENG";

    private LocationRpc() {
    }

    static void register(VerificationServer server) {
        server.methods.put("geo/getUserLocation", (dossier, params, request) -> {
            Map<String, Object> location = new LinkedHashMap<>();
            JsonElement residence = dossier.userData("residence");
            if (residence != null && residence.isJsonObject() && residence.getAsJsonObject().has("country")) {
                JsonObject sent = residence.getAsJsonObject();
                location.put("country", sent.get("country").getAsString());
                location.put("region", sent.has("region") && !sent.get("region").isJsonNull() ? sent.get("region").getAsString() : null);
            } else {
                location.put("country", LOOPBACK_COUNTRY);
                location.put("region", LOOPBACK_REGION);
            }
            return location;
        });
    }
}
