/*
 * Holds the search text and a country code. Gson writes both into params under these field names.
 */
package com.zentano.sdk.model.requests;

/**
 * Params of getLocationSuggestions.
 */
public class GetZipAddressesParams {

    public final String search;
    public final String countryCode;

    public GetZipAddressesParams(String search, String countryCode) {
        this.search = search;
        this.countryCode = countryCode;
    }
}
