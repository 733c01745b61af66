// Stand-in for the verification server (tests and the README's start command): the reference lists it serves (a few countries with their regions, document types and social networks).
package io.cex.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VerificationData {

    /** id, name, alpha2, alpha3, dial code, not allowed, zip search, then its regions as id/name pairs. */
    private static final String[][] COUNTRIES = {
            {"GB", "United Kingdom", "GB", "GBR", "44", "false", "true", "ENG", "England", "SCT", "Scotland", "WLS", "Wales"},
            {"US", "United States", "US", "USA", "1", "false", "true", "CA", "California", "NY", "New York", "TX", "Texas"},
            {"DE", "Germany", "DE", "DEU", "49", "false", "false", "BE", "Berlin", "BY", "Bavaria", "DDR", "Former East"},
            {"CY", "Cyprus", "CY", "CYP", "357", "false", "false", "LIM", "Limassol", "NIC", "Nicosia"},
            {"KP", "North Korea", "KP", "PRK", "850", "true", "false"},
    };

    /** Sub-regions by region id (id/name pairs), and the regions no longer served. */
    private static final Map<String, String[]> SUB_REGIONS = Map.of("SCT", new String[]{"EDH", "City of Edinburgh", "GLG", "Glasgow City"});
    private static final List<String> OBSOLETE_REGIONS = List.of("DDR");

    /** The lists the stages' own steps offer; empty until those steps are served. */
    private static final String[] EMPTY_LISTS = {"broQuestions"};

    /** The form steps' lists: list name, then id/name pairs ("other" takes a detailed text). */
    private static final String[][] FORM_LISTS = {
            {"documentFinanceSubtypes", "payslip", "Payslip", "bankStatement", "Bank statement"},
            {"purposes", "investment", "Investment", "trading", "Trading", "other", "Other"},
            {"turnovers", "low", "Up to 10,000 USD", "high", "Over 10,000 USD"},
            {"industries", "finance", "Finance", "it", "Information technology", "other", "Other"},
            {"employmentStatuses", "employed", "Employed", "selfEmployed", "Self-employed", "unemployed", "Unemployed"},
            {"selfEmploymentTypes", "freelancer", "Freelancer", "other", "Other"},
            {"employmentPositions", "manager", "Manager", "specialist", "Specialist", "other", "Other"},
            {"employmentPeriods", "lessThanYear", "Less than a year", "moreThanYear", "More than a year"},
            {"monthlyIncomes", "upTo1000", "Up to 1,000 USD", "over1000", "Over 1,000 USD"},
            {"sourcesFiatFunds", "salary", "Salary", "savings", "Savings", "other", "Other"},
            {"sourcesCryptoFunds", "mining", "Mining", "exchange", "Another exchange", "other", "Other"},
            {"withdrawalDestinations", "bank", "Bank account", "wallet", "Crypto wallet"},
    };

    private VerificationData() {
    }

    /** Whether the country is served (known, not a red one), the region one of its current regions and the sub-region one of that region's; region and sub-region may be left out. */
    static boolean servedPlace(String country, String region, String subRegion) {
        for (String[] row : COUNTRIES) {
            if (!row[0].equals(country)) continue;
            if (Boolean.parseBoolean(row[5])) return false;
            if (region == null) return subRegion == null;
            for (int i = 7; i + 1 < row.length; i += 2) {
                if (!row[i].equals(region)) continue;
                if (OBSOLETE_REGIONS.contains(region)) return false;
                String[] sub = SUB_REGIONS.getOrDefault(region, new String[0]);
                if (subRegion == null) return sub.length == 0;
                for (int j = 0; j < sub.length; j += 2) if (sub[j].equals(subRegion)) return true;
                return false;
            }
            return false;
        }
        return false;
    }

    /** The dictionary in the fields of the SDK's DictionaryDAO. */
    static Map<String, Object> dictionary() {
        List<Map<String, Object>> countries = new ArrayList<>();
        for (String[] row : COUNTRIES) {
            List<Map<String, Object>> regions = new ArrayList<>();
            for (int i = 7; i + 1 < row.length; i += 2) {
                List<Map<String, Object>> subRegions = new ArrayList<>();
                String[] sub = SUB_REGIONS.getOrDefault(row[i], new String[0]);
                for (int j = 0; j + 1 < sub.length; j += 2) subRegions.add(Map.of("id", sub[j], "name", sub[j + 1], "notAllowed", false));
                Map<String, Object> region = new LinkedHashMap<>(Map.of("id", row[i], "name", row[i + 1], "notAllowed", OBSOLETE_REGIONS.contains(row[i])));
                if (!subRegions.isEmpty()) region.put("regions", subRegions);
                regions.add(region);
            }
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("id", row[0]);
            country.put("name", row[1]);
            country.put("alpha2", row[2]);
            country.put("alpha3", row[3]);
            country.put("phoneCode", List.of(row[4]));
            country.put("notAllowed", Boolean.parseBoolean(row[5]));
            country.put("zipSearch", Boolean.parseBoolean(row[6]));
            country.put("regions", regions);
            countries.add(country);
        }
        Map<String, Object> dictionary = new LinkedHashMap<>();
        dictionary.put("countries", countries);
        dictionary.put("documentIdentitySubtypes", List.of(Map.of("id", "passport", "name", "Passport"),
                Map.of("id", "id_card", "name", "ID card"), Map.of("id", "drivers_license", "name", "Driver's license")));
        dictionary.put("documentAddressSubtypes", List.of(Map.of("id", "utilityBill", "name", "Utility bill"),
                Map.of("id", "bankStatement", "name", "Bank statement")));
        dictionary.put("socialNetworks", List.of(Map.of("id", "twitter", "name", "Twitter", "hint", "twitter.com/"),
                Map.of("id", "linkedin", "name", "LinkedIn", "hint", "https://")));
        for (String[] list : FORM_LISTS) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 1; i + 1 < list.length; i += 2) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", list[i]);
                item.put("name", list[i + 1]);
                item.put("description", list[i + 1]);
                items.add(item);
            }
            dictionary.put(list[0], items);
        }
        for (String list : EMPTY_LISTS) dictionary.put(list, List.of());
        dictionary.put("broAnswers", Map.of());
        dictionary.put("broValues", Map.of());
        return dictionary;
    }
}
