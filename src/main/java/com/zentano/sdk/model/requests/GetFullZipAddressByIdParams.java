/*
 * Holds a single id, which Gson writes as the id member of params.
 */
package com.zentano.sdk.model.requests;

/**
 * Params of retrieveLocation.
 */
public class GetFullZipAddressByIdParams {

    public final String id;

    public GetFullZipAddressByIdParams(String id) {
        this.id = id;
    }
}
