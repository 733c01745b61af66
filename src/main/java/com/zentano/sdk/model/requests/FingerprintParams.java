/*
 * Holds one device fingerprint, which Gson writes as the fingerprint member of the call's params
 * object.
 */
package com.zentano.sdk.model.requests;

import com.zentano.sdk.model.dao.FingerprintDAO;

/**
 * Params of setUniqueId.
 */
public class FingerprintParams {

    public final FingerprintDAO fingerprint;

    public FingerprintParams(FingerprintDAO fingerprint) {
        this.fingerprint = fingerprint;
    }
}
