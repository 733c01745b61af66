/*
 * Holds only the verification mode, which Gson writes as the single member of params.
 */
package com.zentano.sdk.model.requests;

/**
 * Params of getUserDossier.
 */
public class GetDossierParams {

    public final String verificationMode;

    public GetDossierParams(String verificationMode) {
        this.verificationMode = verificationMode;
    }
}
