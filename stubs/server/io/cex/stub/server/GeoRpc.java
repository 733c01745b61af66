// Stand-in for the verification server (tests and the README's start command): the rpc/geo address search by zip code, from a small address table it ships.
package io.cex.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GeoRpc {

    static final int LOCATION_NOT_FOUND = 404;

    /** id, zip, street, apartment, city, country, region. */
    private static final String[][] ADDRESSES = {
            {"gb-1", "SW1A 2AA", "10 Downing Street", "", "London", "GB", "ENG"},
            {"gb-2", "SW1A 2AA", "11 Downing Street", "", "London", "GB", "ENG"},
            {"gb-3", "EH1 1YZ", "1 High Street", "2", "Edinburgh", "GB", "SCT"},
            {"gb-4", "EH1 1YZ", "3 High Street", "", "Edinburgh", "GB", "SCT"},
            {"us-1", "10001", "350 Fifth Avenue", "21", "New York", "US", "NY"},
            {"us-2", "94105", "1 Market Street", "", "San Francisco", "US", "CA"},
    };

    private GeoRpc() {
    }

    static void register(VerificationServer server) {
        // Suggestions come only from the six fixed rows of ADDRESSES, so a search matching none of
        // their zips gives an empty list, while a real address search service covers far more
        // addresses than this table.
        server.methods.put("geo/getLocationSuggestions", (dossier, params, request) -> {
            String search = normal(string(params, "search"));
            String container = string(params, "countryCode");
            List<Map<String, Object>> found = new ArrayList<>();
            if (container != null) {
                for (String[] row : ADDRESSES) if (row[1].equals(container)) found.add(entry(row[0], label(row), false));
                return found;
            }
            Map<String, List<String[]>> byZip = new LinkedHashMap<>();
            for (String[] row : ADDRESSES) {
                if (!search.isEmpty() && normal(row[1]).startsWith(search)) byZip.computeIfAbsent(row[1], zip -> new ArrayList<>()).add(row);
            }
            for (Map.Entry<String, List<String[]>> zip : byZip.entrySet()) {
                List<String[]> rows = zip.getValue();
                found.add(rows.size() == 1 ? entry(rows.get(0)[0], label(rows.get(0)), false)
                        : entry(zip.getKey(), zip.getKey() + " (" + rows.size() + ")", true));
            }
            return found;
        });
        server.methods.put("geo/retrieveLocation", (dossier, params, request) -> {
            String id = string(params, "id");
            for (String[] row : ADDRESSES) {
                if (row[0].equals(id)) {
                    Map<String, Object> address = new LinkedHashMap<>();
                    address.put("zipCode", row[1]);
                    address.put("street", row[2]);
                    address.put("aptSuite", row[3]);
                    address.put("city", row[4]);
                    address.put("country", row[5]);
                    address.put("region", row[6]);
                    return address;
                }
            }
            throw new VerificationServer.Failure(LOCATION_NOT_FOUND, "Location not found", null);
        });
    }

    private static Map<String, Object> entry(String id, String name, boolean container) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("name", name);
        entry.put("isContainer", container);
        return entry;
    }

    private static String label(String[] row) {
        return row[2] + ", " + row[4] + " " + row[1];
    }

    private static String normal(String value) {
        return value == null ? "" : value.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
